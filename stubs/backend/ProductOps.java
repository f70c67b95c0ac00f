// Part of the backend stand-in (see Backend.java): the cj_product service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue from seed.json: shops (refrenceId, comName, comImage, area) and products (refrenceId,
 * cateId, shopId, title, tag, tags, price, vipPrice, oldPrice, postFee, sales, area, discountType,
 * images, attrs with items, skus {skuId, items (attribute item ids), price, vipPrice, stock}).
 */
public class ProductOps {
    private final Backend b;
    private final Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();

    ProductOps(final Backend b) {
        this.b = b;
        for (Object o : b.seed.getJSONArray("shops")) {
            shops.put(((JSONObject) o).getString("refrenceId"), (JSONObject) o);
        }
        for (Object o : b.seed.getJSONArray("products")) {
            products.put(((JSONObject) o).getString("refrenceId"), (JSONObject) o);
        }
        // The two-level category tree: top categories with their subcategories in "categories".
        b.op("cj_product", "getCategories", in -> b.seed.getJSONArray("categories"));
        // keywords (every word in the title, category or shop name), cateId (a category and those under
        // it), discountType (-1 any), sort (0 default, 1 sales, 2 price down, 3 price up), minPrice and
        // maxPrice (-1 no bound), page i (from 0) of size s; favoriteId is the user's favourite of it.
        b.op("cj_product", "getProducts", in -> {
            Set<String> cates = null;
            if (!blank(in.getString("cateId"))) {
                cates = new HashSet<String>();
                if (!category(b.seed.getJSONArray("categories"), in.getString("cateId"), cates, false)) {
                    throw new Backend.Fail(1, "商品分类不存在");
                }
            }
            String[] words = blank(in.getString("keywords")) ? new String[0] : in.getString("keywords").trim().split("\\s+");
            int discount = in.containsKey("discountType") ? in.getIntValue("discountType") : -1;
            double min = in.containsKey("minPrice") ? in.getDoubleValue("minPrice") : -1;
            double max = in.containsKey("maxPrice") ? in.getDoubleValue("maxPrice") : -1;
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject p : products.values()) {
                String text = p.getString("title") + " " + categoryName(p.getString("cateId")) + " " + shop(p.getString("shopId")).getString("comName");
                boolean ok = (cates == null || cates.contains(p.getString("cateId")))
                        && (discount < 0 || p.getIntValue("discountType") == discount)
                        && (min < 0 || p.getDoubleValue("price") >= min) && (max < 0 || p.getDoubleValue("price") <= max);
                for (String w : words) {
                    ok = ok && text.toLowerCase().contains(w.toLowerCase());
                }
                if (ok) {
                    found.add(p);
                }
            }
            int sort = in.getIntValue("sort");
            if (sort == 1) {
                found.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("sales")).reversed());
            } else if (sort == 2 || sort == 3) {
                found.sort(Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("price")));
                if (sort == 2) {
                    java.util.Collections.reverse(found);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject p : page(found, in.getIntValue("i") * size(in), size(in))) {
                JSONObject row = new JSONObject(true);
                row.put("refrenceId", p.getString("refrenceId"));
                row.put("brandName", shop(p.getString("shopId")).getString("comName"));
                row.put("productImage", p.getJSONArray("images").getString(0));
                row.put("tag", p.getString("tag"));
                row.put("favoriteId", blank(in.getString("uid")) ? null : b.user.favoriteId(in.getString("uid"), p.getString("refrenceId")));
                row.put("productTitle", p.getString("title"));
                row.put("productPrice", p.getDoubleValue("price"));
                row.put("oldPrice", p.getDoubleValue("oldPrice"));
                row.put("vipPrice", p.getDoubleValue("vipPrice"));
                row.put("postFee", p.getDoubleValue("postFee"));
                row.put("saleNum", p.getIntValue("sales"));
                out.add(row);
            }
            return out;
        });
        // The detail of product id; with a uid also the user's favourite and like of the first review.
        b.op("cj_product", "getProduct", in -> {
            JSONObject p = product(in.getString("id"));
            String uid = blank(in.getString("uid")) ? null : in.getString("uid");
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", p.getString("refrenceId"));
            out.put("favoriteId", uid == null ? null : b.user.favoriteId(uid, p.getString("refrenceId")));
            out.put("productTitle", p.getString("title"));
            out.put("images", p.getJSONArray("images"));
            out.put("productPrice", p.getDoubleValue("price"));
            out.put("oldPrice", p.getDoubleValue("oldPrice"));
            out.put("vipPrice", p.getDoubleValue("vipPrice"));
            out.put("postFee", p.getDoubleValue("postFee"));
            out.put("saleNum", p.getIntValue("sales"));
            out.put("area", p.getString("area"));
            out.put("tags", p.getJSONArray("tags"));
            for (Object o : p.getJSONArray("skus")) {
                if (((JSONObject) o).getIntValue("stock") > 0) {
                    out.put("skuId", ((JSONObject) o).getString("skuId"));
                    break;
                }
            }
            List<JSONObject> reviews = b.comment.reviews(p.getString("refrenceId"));
            int good = 0;
            for (JSONObject r : reviews) {
                good += r.getIntValue("score") >= 4 ? 1 : 0;
            }
            out.put("userCount", reviews.size());
            out.put("favorableRate", reviews.isEmpty() ? 0 : (double) good / reviews.size());
            out.put("assess", reviews.isEmpty() ? null : b.comment.assess(reviews.get(0), uid));
            JSONObject shop = shop(p.getString("shopId"));
            JSONObject factory = new JSONObject(true);
            factory.put("refrenceId", shop.getString("refrenceId"));
            factory.put("comName", shop.getString("comName"));
            out.put("factory", factory);
            return out;
        });
        // attrs [{name, items [{refrenceId, name}]}] and prices [{skuId, attrItemIds, skuPrice, vipPrice, stock}].
        b.op("cj_product", "getAttributes", in -> {
            JSONObject p = product(in.getString("id"));
            JSONArray prices = new JSONArray();
            for (Object o : p.getJSONArray("skus")) {
                JSONObject s = (JSONObject) o;
                JSONObject price = new JSONObject(true);
                price.put("skuId", s.getString("skuId"));
                price.put("attrItemIds", s.getJSONArray("items"));
                price.put("skuPrice", String.valueOf(s.getDoubleValue("price")));
                price.put("vipPrice", s.getDoubleValue("vipPrice"));
                price.put("stock", s.getIntValue("stock"));
                prices.add(price);
            }
            JSONObject out = new JSONObject(true);
            out.put("attrs", p.getJSONArray("attrs"));
            out.put("prices", prices);
            return out;
        });
        // The request is a list of {id, skuId, number} (Backend hands a top-level list over as "items");
        // the answer gives each line's SKU prices, or the product's when it names no SKU.
        b.op("cj_product", "getProductsPrice", in -> {
            JSONArray items = in.getJSONArray("items");
            if (items == null || items.isEmpty()) {
                throw new Backend.Fail(1, "请选择商品");
            }
            JSONArray out = new JSONArray();
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if (item.getIntValue("number") <= 0) {
                    throw new Backend.Fail(1, "商品数量有误");
                }
                JSONObject p = product(item.getString("id"));
                JSONObject priced = blank(item.getString("skuId")) ? p : sku(p.getString("refrenceId"), item.getString("skuId"));
                JSONObject price = new JSONObject(true);
                price.put("refrenceId", p.getString("refrenceId"));
                price.put("productSkuId", item.getString("skuId"));
                price.put("productPrice", priced.getDoubleValue("price"));
                price.put("vipPrice", priced.getDoubleValue("vipPrice"));
                out.add(price);
            }
            return out;
        });
    }

    /** The stored product (changes to sales or a SKU's stock stay); throws Fail when unknown. */
    public JSONObject product(String id) {
        JSONObject p = id == null ? null : products.get(id);
        if (p == null) {
            throw new Backend.Fail(1, "商品不存在");
        }
        return p;
    }

    /**
     * The stored SKU of a product (skuId, items, price, vipPrice, stock), with its "colorSize" text (the
     * item names joined by a space, as the colour/size screen shows them); throws Fail when unknown.
     */
    public JSONObject sku(String productId, String skuId) {
        JSONObject p = product(productId);
        for (Object o : p.getJSONArray("skus")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("skuId").equals(skuId)) {
                if (!s.containsKey("colorSize")) {
                    StringBuilder text = new StringBuilder();
                    for (Object attr : p.getJSONArray("attrs")) {
                        for (Object item : ((JSONObject) attr).getJSONArray("items")) {
                            if (s.getJSONArray("items").contains(((JSONObject) item).getString("refrenceId"))) {
                                text.append(text.length() > 0 ? " " : "").append(((JSONObject) item).getString("name"));
                            }
                        }
                    }
                    s.put("colorSize", text.toString());
                }
                return s;
            }
        }
        throw new Backend.Fail(1, "商品规格不存在");
    }

    /** The shop (refrenceId, comName, comImage, area); throws Fail when unknown. */
    public JSONObject shop(String id) {
        JSONObject s = id == null ? null : shops.get(id);
        if (s == null) {
            throw new Backend.Fail(1, "店铺不存在");
        }
        return s;
    }

    /** Rows from..from+size of a list (empty past its end). */
    static <T> List<T> page(List<T> all, int from, int size) {
        from = Math.min(Math.max(from, 0), all.size());
        return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The page size asked for, 10 when none. */
    static int size(JSONObject in) {
        return in.getIntValue("s") > 0 ? in.getIntValue("s") : 10;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Adds to ids the category id and every category under it; false when it is not in the tree. */
    private static boolean category(JSONArray tree, String id, Set<String> ids, boolean under) {
        boolean found = false;
        for (Object o : tree == null ? new JSONArray() : tree) {
            JSONObject c = (JSONObject) o;
            boolean here = under || c.getString("refrenceId").equals(id);
            if (here) {
                ids.add(c.getString("refrenceId"));
            }
            found |= here | category(c.getJSONArray("categories"), id, ids, here);
        }
        return found;
    }

    private String categoryName(String id) {
        for (Object top : b.seed.getJSONArray("categories")) {
            for (Object sub : ((JSONObject) top).getJSONArray("categories")) {
                if (((JSONObject) sub).getString("refrenceId").equals(id)) {
                    return ((JSONObject) top).getString("dealName") + " " + ((JSONObject) sub).getString("dealName");
                }
            }
        }
        return "";
    }
}
