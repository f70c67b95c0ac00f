/*
 * Holds one int type that starts at 0, so an unset request asks for the list that type 0 selects.
 */
package com.f2c.changjiw.entity.common;

/**
 * 热门搜索词请求 (common_getHotWords); type selects the word list.
 */
public class ValueSearchReq {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
