/*
 * Serializable parameter object holding a reference id and a product id, used when submitting a
 * product review.
 */
package com.f2c.changjiw.entity.comment;

import java.io.Serializable;

/**
 * 提交商品评价参数
 */
public class ModelReleaseOrder implements Serializable {

    /**
     * A fixed serial version keeps serialized forms compatible as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;
    private String refrenceId;      // 订单子表主键
    private String productId;       // 商品id

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
