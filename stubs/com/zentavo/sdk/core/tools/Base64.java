// Stand-in for the vendor SDK core (not served by any registry): Base64 over java.util.Base64.
package com.zentavo.sdk.core.tools;

public class Base64 {

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
