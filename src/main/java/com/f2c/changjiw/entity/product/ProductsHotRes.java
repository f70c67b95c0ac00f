/*
 * Adds a list of ProductsHot entries under data to what BaseResp carries. The list is kept by
 * reference and stays null until it is set.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ProductsHotRes extends BaseResp {

    private List<ProductsHot> data;

    public List<ProductsHot> getData() {
        return data;
    }

    public void setData(List<ProductsHot> data) {
        this.data = data;
    }
}
