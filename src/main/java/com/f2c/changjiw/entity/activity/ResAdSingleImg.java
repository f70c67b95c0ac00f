/*
 * Response model extending BaseResp whose data field carries one AdSingleImg object.
 */
package com.f2c.changjiw.entity.activity;

import com.f2c.changjiw.entity.BaseResp;

public class ResAdSingleImg extends BaseResp {

    private AdSingleImg data;


    public AdSingleImg getData() {
        return data;
    }

    public void setData(AdSingleImg data) {
        this.data = data;
    }
}
