/*
 * Groups two lists: attrs of ResGetAttributesAttrs and prices of ResGetAttributesPrice, where each
 * price entry names a skuId, its attribute item ids and a skuPrice. Both lists are stored by
 * reference and start null.
 */
package com.f2c.changjiw.entity.product;

import java.util.List;

public class ResGetAttributesData {

    private List<ResGetAttributesAttrs> attrs;
    private List<ResGetAttributesPrice> prices;

    public List<ResGetAttributesAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<ResGetAttributesAttrs> attrs) {
        this.attrs = attrs;
    }

    public List<ResGetAttributesPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<ResGetAttributesPrice> prices) {
        this.prices = prices;
    }
}
