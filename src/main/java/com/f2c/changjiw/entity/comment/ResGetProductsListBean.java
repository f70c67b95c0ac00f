/*
 * Response model for the review-order product list, adding a list of ResGetProductsDataBean rows
 * to the code and message in BaseResp.
 */
package com.f2c.changjiw.entity.comment;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * 商品评价订单商品列表返回内容
 */
public class ResGetProductsListBean extends BaseResp {

    private List<ResGetProductsDataBean> data;

    public List<ResGetProductsDataBean> getData() {
        return data;
    }

    public void setData(List<ResGetProductsDataBean> data) {
        this.data = data;
    }
}
