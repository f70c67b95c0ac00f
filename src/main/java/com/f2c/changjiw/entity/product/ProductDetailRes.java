/*
 * Adds one ProductDetail under data to what BaseResp carries, and data stays null until setData is
 * called.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class ProductDetailRes extends BaseResp {

    private ProductDetail data;

    public ProductDetail getData() {
        return data;
    }

    public void setData(ProductDetail data) {
        this.data = data;
    }
}
