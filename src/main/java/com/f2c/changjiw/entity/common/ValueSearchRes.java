/*
 * Adds the hot words to the base reply as a list of strings. data stays null until setData stores
 * the given list by reference.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * 热门搜索词响应: the words.
 */
public class ValueSearchRes extends BaseResp {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
