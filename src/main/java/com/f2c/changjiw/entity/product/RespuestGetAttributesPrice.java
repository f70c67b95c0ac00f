/*
 * Matches ResGetAttributesPrice with a skuId, a list of attribute item id strings and a skuPrice.
 * skuPrice is a String, so callers must parse it before any arithmetic, and parsing fails on text
 * that is not a number.
 */
package com.f2c.changjiw.entity.product;

import java.util.List;

public class RespuestGetAttributesPrice {

    private String skuId;
    private List<String> attrItemIds;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }


    public List<String> getAttrItemIds() {
        return attrItemIds;
    }

    public void setAttrItemIds(List<String> attrItemIds) {
        this.attrItemIds = attrItemIds;
    }
    private String skuPrice;

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }
}
