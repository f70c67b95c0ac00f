/*
 * Single-field request bean; the id is a string, though the area codes in the reply are ints.
 */
package com.f2c.changjiw.entity.common;

/**
 * 地区查询请求; id is null for the whole tree.
 */
public class AreaReq {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
