/*
 * Reports whether every group entry in CartFragment.frg's listCheck carries flag 1. It returns
 * true for an empty list and needs frg set first, as does every other static reader.
 */
package com.f2c.changjiw.cart;

import com.f2c.changjiw.entity.trade.ModelCarsCheckItem;

import java.util.List;

public class HelpStorage {
    public static boolean isAllItemChecked() {
        List<ModelCarsCheckItem> all = CartFragment.frg.getListCheck();
        boolean isAll = true;
        for (ModelCarsCheckItem model : all) {
            String sign = model.getAllCheck();
            String[] signs = sign.split("\\:");
            int shopTag = Integer.valueOf(signs[1]);
            if (shopTag == 0) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

}
