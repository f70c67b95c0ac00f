/*
 * Response model extending BaseResp whose data field holds a list of AdListImgName entries, null
 * until set.
 */
package com.f2c.changjiw.entity.activity;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ResAdListImgName extends BaseResp {

    private List<AdListImgName> data;

    public List<AdListImgName> getData() {
        return data;
    }

    public void setData(List<AdListImgName> data) {
        this.data = data;
    }
}
