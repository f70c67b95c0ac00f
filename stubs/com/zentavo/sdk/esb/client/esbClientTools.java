// Stand-in for the vendor ESB client SDK (not served by any registry): parameter boxing.
package com.zentavo.sdk.esb.client;

public class esbClientTools {

    /** Boxes a call parameter for the wire; strings and boxed values go as they are, null as "". */
    public static Object boxingParameters(Object value) {
        return value == null ? "" : value;
    }
}
