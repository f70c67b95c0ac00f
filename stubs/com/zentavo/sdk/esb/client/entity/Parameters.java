// Stand-in for the vendor ESB client SDK (not served by any registry): one named call parameter.
package com.zentavo.sdk.esb.client.entity;

public class Parameters {
    private final String name;
    private final Object value;

    public Parameters(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
