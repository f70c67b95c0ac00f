// Part of the backend stand-in (see Backend.java): the cj_comment service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reviews of order items (the seed's first, then the users'), their likes, and share-orders. A review
 * holds refrenceId, productId, orderId, orderItemId, uid, userName, userImage, content, score (1-5),
 * images (upload keys), likeCount (likes before the stand-in ran) and time.
 */
public class CommentOps {
    private final Backend b;
    private final Map<String, JSONObject> reviews = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    private final List<JSONObject> shareOrders = new ArrayList<JSONObject>();
    private final Set<String> sharedItems = new HashSet<String>();
    private int nextId = 1;

    CommentOps(final Backend b) {
        this.b = b;
        for (Object o : b.seed.getJSONArray("reviews")) {
            reviews.put(((JSONObject) o).getString("refrenceId"), (JSONObject) o);
        }
        // uid, orderId, fitScore, serviceScore, expressScore, isSync, items [{orderItemId, content, score, images}].
        b.op("cj_comment", "assessOrder", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            String uid = u.getString("uid");
            String orderId = b.trade.order(uid, in.getString("orderId")).getString("refrenceId");
            for (String key : new String[] {"fitScore", "serviceScore", "expressScore"}) {
                if (in.getIntValue(key) < 1 || in.getIntValue(key) > 5) {
                    throw new Backend.Fail(1, "请对店铺评分");
                }
            }
            JSONArray items = in.getJSONArray("items");
            if (items == null || items.isEmpty()) {
                throw new Backend.Fail(1, "没有要评价的商品");
            }
            List<JSONObject> made = new ArrayList<JSONObject>();
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                JSONObject orderItem = b.trade.orderItem(uid, item.getString("orderItemId"));
                if (!orderId.equals(orderItem.getString("orderId"))) {
                    throw new Backend.Fail(1, "商品不属于该订单");
                } else if (ProductOps.blank(item.getString("content"))) {
                    throw new Backend.Fail(1, "您有商品未评论");
                } else if (item.getIntValue("score") < 1 || item.getIntValue("score") > 5) {
                    throw new Backend.Fail(1, "您有商品未评分");
                }
                JSONObject r = new JSONObject(true);
                r.put("refrenceId", "ra" + nextId++);
                r.put("productId", orderItem.getString("productId"));
                r.put("orderId", orderId);
                r.put("orderItemId", orderItem.getString("refrenceId"));
                r.put("uid", uid);
                r.put("userName", u.getString("userName"));
                r.put("userImage", u.getString("userLgo"));
                r.put("content", item.getString("content").trim());
                r.put("score", item.getIntValue("score"));
                r.put("images", uploaded(item.getJSONArray("images")));
                r.put("likeCount", 0);
                r.put("time", System.currentTimeMillis());
                made.add(r);
            }
            b.trade.reviewed(uid, orderId);
            for (JSONObject r : made) {
                reviews.put(r.getString("refrenceId"), r);
                // isSync: the review is also published as the item's share-order.
                if (in.getBooleanValue("isSync") && !sharedItems.contains(r.getString("orderItemId"))) {
                    share(uid, r.getString("orderItemId"), r.getString("productId"), r.getString("content"), r.getJSONArray("images"));
                }
            }
            return "";
        });
        // uid, isChecked (true likes, false takes the like back), assessItemId (the review).
        b.op("cj_comment", "modifyAssessLike", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            JSONObject r = reviews.get(in.getString("assessItemId"));
            if (r == null) {
                throw new Backend.Fail(1, "评价不存在");
            }
            Set<String> likers = likers(r.getString("refrenceId"));
            if (in.getBooleanValue("isChecked")) {
                if (!likers.add(u.getString("uid"))) {
                    throw new Backend.Fail(1, "您已经赞过了");
                }
                if (!u.getString("uid").equals(r.getString("uid"))) {
                    b.common.message(r.getString("uid"), 2, u.getString("userName") + " 赞了您的评价：" + r.getString("content"),
                            b.product.product(r.getString("productId")).getJSONArray("images").getString(0)).fluentPut("userLgo", u.getString("userLgo"))
                            .put("userName", u.getString("userName"));
                }
            } else if (!likers.remove(u.getString("uid"))) {
                throw new Backend.Fail(1, "您还没有赞过");
            }
            return assess(r, u.getString("uid"));
        });
        // The user's received products not shared yet: page i (1 and 0 are the first) of size s.
        b.op("cj_comment", "getProducts", in -> {
            JSONArray out = new JSONArray();
            int size = ProductOps.size(in);
            for (JSONObject item : ProductOps.page(waiting(in.getString("uid")), (Math.max(in.getIntValue("i"), 1) - 1) * size, size)) {
                JSONObject p = b.product.product(item.getString("productId"));
                JSONObject shop = b.product.shop(p.getString("shopId"));
                JSONObject row = new JSONObject(true);
                row.put("refrenceId", item.getString("refrenceId"));
                row.put("productId", p.getString("refrenceId"));
                row.put("comImage", shop.getString("comImage"));
                row.put("comName", shop.getString("comName"));
                row.put("productTitle", p.getString("title"));
                row.put("productImage", p.getJSONArray("images").getString(0));
                row.put("colorSize", item.getString("colorSize"));
                row.put("salePrice", item.getString("salePrice"));
                row.put("saleNumber", item.getIntValue("saleNumber"));
                out.add(row);
            }
            return out;
        });
        // Publishes a share-order: uid, refrenceId (the order item), productId, content, images (upload keys).
        b.op("cj_comment", "add", in -> {
            String uid = b.user.user(in.getString("uid")).getString("uid");
            if (ProductOps.blank(in.getString("content"))) {
                throw new Backend.Fail(1, "请输入晒单内容");
            }
            JSONObject item = null;
            for (JSONObject w : waiting(uid)) {
                if (w.getString("refrenceId").equals(in.getString("refrenceId")) && w.getString("productId").equals(in.getString("productId"))) {
                    item = w;
                }
            }
            if (item == null) {
                throw new Backend.Fail(1, "该商品不能晒单");
            }
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", share(uid, item.getString("refrenceId"), item.getString("productId"),
                    in.getString("content").trim(), uploaded(in.getJSONArray("images"))));
            return out;
        });
    }

    /** Publishes the share-order of an order item; answers its id. */
    private String share(String uid, String orderItemId, String productId, String content, JSONArray images) {
        JSONObject share = new JSONObject(true);
        share.put("refrenceId", "s" + nextId++);
        share.put("uid", uid);
        share.put("orderItemId", orderItemId);
        share.put("productId", productId);
        share.put("content", content);
        share.put("images", images);
        share.put("createTime", System.currentTimeMillis());
        shareOrders.add(share);
        sharedItems.add(orderItemId);
        return share.getString("refrenceId");
    }

    /** The user's share-orders, newest first. */
    public List<JSONObject> shareOrders(String uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : shareOrders) {
            if (s.getString("uid").equals(uid)) {
                list.add(0, s);
            }
        }
        return list;
    }

    /** The product's reviews, first written first. */
    public List<JSONObject> reviews(String productId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : reviews.values()) {
            if (r.getString("productId").equals(productId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** A review as the goods detail shows it; checked is whether uid (may be null) likes it. */
    public JSONObject assess(JSONObject review, String uid) {
        Set<String> likers = likers(review.getString("refrenceId"));
        JSONObject out = new JSONObject(true);
        for (String key : new String[] {"refrenceId", "userName", "userImage", "content"}) {
            out.put(key, review.get(key));
        }
        out.put("likeCount", review.getIntValue("likeCount") + likers.size());
        out.put("checked", uid != null && likers.contains(uid));
        return out;
    }

    private Set<String> likers(String reviewId) {
        if (!likes.containsKey(reviewId)) {
            likes.put(reviewId, new HashSet<String>());
        }
        return likes.get(reviewId);
    }

    /** The received order items of the known user that wait for a share-order. */
    private List<JSONObject> waiting(String uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject item : b.trade.receivedItems(b.user.user(uid).getString("uid"))) {
            if (!sharedItems.contains(item.getString("refrenceId"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** The picture keys, each of a stored upload; none is an empty list. */
    private JSONArray uploaded(JSONArray keys) {
        for (Object key : keys == null ? new JSONArray() : keys) {
            if (!b.uploads.containsKey(String.valueOf(key))) {
                throw new Backend.Fail(1, "图片未上传");
            }
        }
        return keys == null ? new JSONArray() : keys;
    }
}
