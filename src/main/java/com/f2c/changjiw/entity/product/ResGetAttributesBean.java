/*
 * Adds one ResGetAttributesData, with its attrs and prices lists, under data to what BaseResp
 * carries.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class ResGetAttributesBean extends BaseResp{

    private ResGetAttributesData data;

    public ResGetAttributesData getData() {
        return data;
    }

    public void setData(ResGetAttributesData data) {
        this.data = data;
    }


}
