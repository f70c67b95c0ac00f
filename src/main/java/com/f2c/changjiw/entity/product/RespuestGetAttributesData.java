/*
 * Groups attrs of RespuestGetAttributesAttrs and prices of RespuestGetAttributesPrice, and mirrors
 * ResGetAttributesData field for field. Both lists are stored by reference and start null until
 * they are set.
 */
package com.f2c.changjiw.entity.product;

import java.util.List;

public class RespuestGetAttributesData {

    private List<RespuestGetAttributesAttrs> attrs;
    private List<RespuestGetAttributesPrice> prices;

    public List<RespuestGetAttributesAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<RespuestGetAttributesAttrs> attrs) {
        this.attrs = attrs;
    }

    public List<RespuestGetAttributesPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<RespuestGetAttributesPrice> prices) {
        this.prices = prices;
    }
}
