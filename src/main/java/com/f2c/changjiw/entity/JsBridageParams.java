/*
 * Wrapper that holds a single Params object in its data field.
 */
package com.f2c.changjiw.entity;

public class JsBridageParams {

    private Params data;

    public Params getData() {
        return data;
    }

    public void setData(Params data) {
        this.data = data;
    }
}
