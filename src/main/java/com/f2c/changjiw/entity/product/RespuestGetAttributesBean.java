/*
 * Adds one RespuestGetAttributesData under data to what BaseResp carries, with the same shape as
 * ResGetAttributesBean.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class RespuestGetAttributesBean extends BaseResp{

    private RespuestGetAttributesData data;

    public RespuestGetAttributesData getData() {
        return data;
    }

    public void setData(RespuestGetAttributesData data) {
        this.data = data;
    }


}
