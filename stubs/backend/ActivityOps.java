// Part of the backend stand-in (see Backend.java): the cj_activity service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users' coupons. An account gets the seed's "newUserCoupons" when its coupons are first asked for,
 * valid for their "days" from then (a negative number gives one already expired). A coupon holds
 * refrenceId, amount, expense (the least spend), createType (true a platform red packet, false a shop
 * coupon), factoryId and factoryName (its shop; "" for a platform one), status (0 usable, 1 expired,
 * 2 used), beginTime and endTime (ms).
 */
public class ActivityOps {
    private static final long DAY = 24L * 3600 * 1000;

    private final Backend b;
    private final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
    private int nextId = 1;

    ActivityOps(final Backend b) {
        this.b = b;
        // uid; status and type (0 shop coupon, 1 platform red packet) -1 for any; pids: only coupons of
        // these products' shops, and platform ones.
        b.op("cj_activity", "getCouponsUsr", in -> {
            Set<String> shops = null;
            JSONArray pids = in.getJSONArray("pids");
            if (pids != null && !pids.isEmpty()) {
                shops = new HashSet<String>();
                for (Object pid : pids) {
                    shops.add(b.product.product(String.valueOf(pid)).getString("shopId"));
                }
            }
            int status = in.containsKey("status") ? in.getIntValue("status") : -1;
            int type = in.containsKey("type") ? in.getIntValue("type") : -1;
            JSONArray out = new JSONArray();
            for (JSONObject c : coupons(in.getString("uid"))) {
                boolean platform = c.getBooleanValue("createType");
                if ((status < 0 || c.getIntValue("status") == status) && (type < 0 || platform == (type == 1))
                        && (shops == null || platform || shops.contains(c.getString("factoryId")))) {
                    out.add(c);
                }
            }
            return out;
        });
    }

    /** The user's coupon, its status brought up to date; throws Fail when unknown. */
    public JSONObject coupon(String uid, String couponId) {
        for (JSONObject c : coupons(uid)) {
            if (c.getString("refrenceId").equals(couponId)) {
                return c;
            }
        }
        throw new Backend.Fail(1, "优惠券不存在");
    }

    /** Marks the coupon used; throws Fail when it is unknown, expired or used. */
    public void useCoupon(String uid, String couponId) {
        JSONObject c = coupon(uid, couponId);
        if (c.getIntValue("status") != 0) {
            throw new Backend.Fail(1, c.getIntValue("status") == 1 ? "优惠券已过期" : "优惠券已使用");
        }
        c.put("status", 2);
    }

    /** The known user's coupons, expired ones marked so. */
    private List<JSONObject> coupons(String uid) {
        uid = b.user.user(uid).getString("uid");
        long now = System.currentTimeMillis();
        if (!coupons.containsKey(uid)) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Object o : b.seed.getJSONArray("newUserCoupons")) {
                JSONObject t = (JSONObject) o;
                JSONObject c = new JSONObject(true);
                c.put("refrenceId", "cp" + nextId++);
                c.put("amount", t.getDoubleValue("amount"));
                c.put("expense", t.getDoubleValue("expense"));
                c.put("createType", t.getBooleanValue("createType"));
                c.put("factoryId", t.getString("shopId"));
                c.put("factoryName", t.containsKey("shopId") ? b.product.shop(t.getString("shopId")).getString("comName") : "");
                c.put("status", 0);
                long end = now + t.getIntValue("days") * DAY;
                c.put("beginTime", Math.min(now, end - 30 * DAY));
                c.put("endTime", end);
                list.add(c);
            }
            coupons.put(uid, list);
        }
        for (JSONObject c : coupons.get(uid)) {
            if (c.getIntValue("status") == 0 && c.getLongValue("endTime") < now) {
                c.put("status", 1);
            }
        }
        return coupons.get(uid);
    }
}
