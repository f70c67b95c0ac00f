/*
 * Static helpers over ActiveAndroid tables for favourite products and cart entries: save, delete,
 * existence checks and listing. Favourites are read as Product rows whose favoriteId is 1, and
 * cart entries are matched by refrenceId alone.
 */
package com.f2c.changjiw.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.f2c.changjiw.entity.product.InCart;
import com.f2c.changjiw.entity.product.Product;

import java.util.List;

public final class DBUtils {
    private DBUtils() {
    }

    public static void delete(Product info) {
        // Matches both refrenceId and info's own favoriteId, so a row with the same refrenceId but
        // a different favoriteId is not matched.
        new Delete().from(Product.class).where("refrenceId=? And favoriteId=?", info.getRefrenceId(), info.getFavoriteId()).executeSingle();
    }

    public static void deleteCart(InCart cart) {
        new Delete().from(InCart.class).where("refrenceId=?", cart.getRefrenceId()).executeSingle();

    }

    public static boolean hasFavor(Product info) {
        // Filters on favoriteId 1 instead of info's own favoriteId, the same filter getFavor uses.
        Product found = new Select().
                from(Product.class).
                where("refrenceId=? And favoriteId=?", info.getRefrenceId(), Integer.valueOf(1)).
                executeSingle();
        return found != null;
    }

    public static boolean hasInCart(InCart cart) {
        InCart found = new Select().
                from(InCart.class).
                where("refrenceId=?", cart.getRefrenceId()).
                executeSingle();
        return found != null;
    }

    public static void save(Product info) {
        info.save();
    }

    public static void saveInCart(InCart cart) {
        cart.save();
    }

    public static List<Product> getFavor() {
        return new Select().from(Product.class).where("favoriteId=?", Integer.valueOf(1)).execute();
    }

    public static List<InCart> getInCart() {
        return new Select().from(InCart.class).execute();
    }

    public static int getInCartNum() {
        int num=0;
        List<InCart> list = new Select().from(InCart.class).execute();
        // Counts one per element, so the result equals list.size(); an empty cart gives 0.
        for (int i=0;i<list.size();i++){
            num++;
        }

        return num;
    }
}
