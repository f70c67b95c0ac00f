// Stand-in for the vendor ESB client SDK (not served by any registry): the transports a proxy may use.
package com.zentavo.sdk.esb.client.entity;

public enum Protocol {
    HTTP
}
