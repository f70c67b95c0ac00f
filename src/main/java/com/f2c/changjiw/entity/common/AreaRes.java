/*
 * Adds the list of provinces to the code and msg inherited from BaseResp; data is the root level
 * of the tree.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * 地区树响应: provinces, each with its cities and districts.
 */
public class AreaRes extends BaseResp {
    private List<Area> data;

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data;
    }
}
