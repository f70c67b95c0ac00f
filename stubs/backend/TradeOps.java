// Part of the backend stand-in (see Backend.java): the cj_trade service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.util.AppLicenseReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carts, orders, postage, balance pay, Ping++ charges and their paid notices, member upgrades,
 * logistics and refunds.
 * An order belongs to one shop; its state is as the screens show it: 0 to pay, 1 to ship, 2 to receive,
 * 3 received (to review until "hasAssess"), 4 closed. An order item's refund state, and a refund's, is
 * 0 none, 1 waiting for the seller, 2 agreed (return the goods), 3 goods sent back, 8 refused, 9 refunded,
 * 10 closed (the refund detail screen counts refunded as 4 and closed as 5). Every order event sends the
 * buyer a trade message.
 */
public class TradeOps {
    static final int UNPAID = 0, TO_SHIP = 1, TO_RECEIVE = 2, RECEIVED = 3, CLOSED = 4;
    static final int PENDING = 1, AGREED = 2, RETURNED = 3, REFUSED = 8, REFUNDED = 9, REFUND_CLOSED = 10;
    /** An unpaid order closes after a day; the seller answers a refund within three days. */
    static final long PAY_WITHIN = 24 * 3600 * 1000L, ANSWER_WITHIN = 3 * 24 * 3600 * 1000L;
    /** The reason lists of the refund screens: refund only (type 0), return and refund (type 1). */
    private static final String[][] REASONS = {{"卖家未及时发货", "协商一致退款", "缺货", "拍错/多拍/不想要", "其他"},
            {"7天无理由退换货", "退运费", "收到商品破损", "商品错发/漏发", "收到的商品与描述不符", "商品质量问题", "未按约定时间发货"}};
    /** Onions a level stands for, by level number (1 a .. 4 d); 10 onions cost 1 yuan. */
    private static final int[] LEVEL_ONIONS = {0, 100000, 30000, 1000, 0};

    private final Backend b;
    /** Cart lines per uid {carId, productId, skuId, number}, oldest first. */
    private final Map<String, List<JSONObject>> carts = new HashMap<String, List<JSONObject>>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> items = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> refunds = new LinkedHashMap<String, JSONObject>();
    /** The charges handed out and not yet paid, by id: {uid, orderIds, onions}. */
    private final Map<String, JSONObject> charges = new HashMap<String, JSONObject>();
    private int nextId = 1;

    TradeOps(final Backend b) {
        this.b = b;
        // The cart grouped by shop; price is what the user's level pays.
        b.op("cj_trade", "getCars", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
            for (JSONObject line : cart(u.getString("uid"))) {
                JSONObject p = b.product.product(line.getString("productId"));
                JSONObject sku = b.product.sku(p.getString("refrenceId"), line.getString("skuId"));
                JSONObject shop = shops.get(p.getString("shopId"));
                if (shop == null) {
                    shop = new JSONObject(true);
                    shop.put("refrenceId", p.getString("shopId"));
                    shop.put("comName", b.product.shop(p.getString("shopId")).getString("comName"));
                    shop.put("items", new JSONArray());
                    shops.put(p.getString("shopId"), shop);
                }
                JSONObject item = new JSONObject(true);
                item.put("refrenceId", p.getString("refrenceId"));
                item.put("carId", line.getString("carId"));
                item.put("productName", p.getString("title"));
                item.put("productImage", p.getJSONArray("images").getString(0));
                item.put("price", price(u, sku));
                item.put("vipPrice", sku.getDoubleValue("vipPrice"));
                item.put("colorSize", sku.getString("colorSize"));
                item.put("skuId", sku.getString("skuId"));
                item.put("number", line.getIntValue("number"));
                shop.getJSONArray("items").add(item);
            }
            return new JSONArray(new ArrayList<Object>(shops.values()));
        });
        // The same SKU again adds to its line's count.
        b.op("cj_trade", "addCar", in -> {
            String uid = b.user.user(in.getString("uid")).getString("uid");
            JSONObject sku = b.product.sku(in.getString("pid"), in.getString("skuId"));
            JSONObject line = null;
            for (JSONObject l : cart(uid)) {
                if (l.getString("productId").equals(in.getString("pid")) && l.getString("skuId").equals(sku.getString("skuId"))) {
                    line = l;
                }
            }
            int number = (line == null ? 0 : line.getIntValue("number")) + count(in.getIntValue("count"));
            stock(sku, number);
            if (line == null) {
                line = new JSONObject(true);
                line.put("carId", "c" + nextId++);
                line.put("productId", in.getString("pid"));
                line.put("skuId", sku.getString("skuId"));
                cart(uid).add(line);
            }
            line.put("number", number);
            return "";
        });
        // A new colour/size and count for a line; a SKU that is already in the cart takes the line in.
        b.op("cj_trade", "modifyCar", in -> {
            String uid = b.user.user(in.getString("uid")).getString("uid");
            JSONObject line = cartLine(uid, in.getString("carId"));
            JSONObject sku = b.product.sku(line.getString("productId"), in.getString("skuId"));
            int number = count(in.getIntValue("number"));
            List<JSONObject> taken = new ArrayList<JSONObject>();
            for (JSONObject l : cart(uid)) {
                if (l != line && l.getString("productId").equals(line.getString("productId")) && l.getString("skuId").equals(sku.getString("skuId"))) {
                    number += l.getIntValue("number");
                    taken.add(l);
                }
            }
            // A refused change leaves the cart as it was.
            stock(sku, number);
            cart(uid).removeAll(taken);
            line.put("skuId", sku.getString("skuId"));
            line.put("number", number);
            return "";
        });
        b.op("cj_trade", "deleteCar", in -> {
            String uid = b.user.user(in.getString("uid")).getString("uid");
            cart(uid).remove(cartLine(uid, in.getString("carId")));
            return "";
        });
        // The postage of one shop's lines to an address.
        b.op("cj_trade", "getPostFee", in -> {
            List<JSONObject> products = new ArrayList<JSONObject>();
            for (Object o : in.getJSONArray("products") == null ? new JSONArray() : in.getJSONArray("products")) {
                products.add(b.product.product(((JSONObject) o).getString("refrenceId")));
            }
            JSONObject out = new JSONObject(true);
            out.put("postFee", postage(b.user.address(null, in.getString("addrId")), in.getString("factoryId"), products));
            return out;
        });
        b.op("cj_trade", "createOrder", this::createOrder);
        // payType 1 takes the balance, 2 the mall coupons, at most balanceFee, order by order; an order
        // they cover is paid. Answers what is left to pay by a channel.
        b.op("cj_trade", "balancePay", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            if (ProductOps.blank(u.getString("payPwd"))) {
                throw new Backend.Fail(2, "您还未设置支付密码");
            } else if (!u.getString("payPwd").equals(in.getString("payPwd"))) {
                throw new Backend.Fail(3, "支付密码错误");
            } else if (in.getIntValue("payType") != 1 && in.getIntValue("payType") != 2) {
                throw new Backend.Fail(1, "不支持的支付方式");
            }
            boolean coupons = in.getIntValue("payType") == 2;
            List<JSONObject> list = unpaid(u.getString("uid"), in.getJSONArray("orderIds"));
            double left = Math.min(in.getDoubleValue("balanceFee"), u.getDoubleValue(coupons ? "mallCoupon" : "balance"));
            double rest = 0;
            for (JSONObject o : list) {
                double use = Math.max(0, Math.min(left, o.getDoubleValue("payment")));
                if (use > 0) {
                    b.user.pay(u.getString("uid"), coupons ? 0 : use, coupons ? use : 0);
                    left = round(left - use);
                    add(o, coupons ? "mallCouponPaid" : "balancePaid", use);
                    add(o, "balanceFee", use);
                    add(o, "payment", -use);
                }
                if (o.getDoubleValue("payment") <= 0) {
                    paid(o);
                }
                rest += o.getDoubleValue("payment");
            }
            JSONObject out = new JSONObject(true);
            out.put("amount", round(rest));
            return out;
        });
        // A Ping++ charge for what is left to pay; the orders stay unpaid until a payment is known.
        b.op("cj_trade", "getPayCharge", in -> {
            List<JSONObject> list = unpaid(b.user.user(in.getString("uid")).getString("uid"), in.getJSONArray("orderIds"));
            double amount = 0;
            for (JSONObject o : list) {
                amount += o.getDoubleValue("payment");
            }
            if (amount <= 0) {
                throw new Backend.Fail(1, "订单无需在线支付");
            }
            JSONObject first = list.get(0).getJSONArray("items").getJSONObject(0);
            return charge(in, list.get(0).getString("serialNumber"), amount, first.getString("productName"), 0);
        });
        // Ping++'s notice of a paid charge ({"object": the charge}, at the charge's notify_url): the
        // channel pays what is left of the charge's orders, or the onions it was for are credited.
        b.op("notify", "alipay", in -> {
            JSONObject paid = in.getJSONObject("object");
            JSONObject charge = paid == null || !paid.getBooleanValue("paid") ? null : charges.remove(paid.getString("id"));
            if (charge == null) {
                throw new Backend.Fail(1, "未知的支付");
            }
            JSONObject u = b.user.user(charge.getString("uid"));
            for (Object id : charge.getJSONArray("orderIds") == null ? new JSONArray() : charge.getJSONArray("orderIds")) {
                JSONObject o = order(u.getString("uid"), (String) id);
                if (o.getIntValue("orderState") == UNPAID) {
                    paid(o);
                }
            }
            u.put("onions", u.getIntValue("onions") + charge.getIntValue("onions"));
            return "";
        });
        // level: the code to reach (a, b or c); onions: what it costs from the present level.
        b.op("cj_trade", "upMemberForOnions", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            int level = higherLevel(u, in.getString("level"));
            int cost = LEVEL_ONIONS[level] - LEVEL_ONIONS[u.getIntValue("level")];
            if (in.getIntValue("onions") != cost) {
                throw new Backend.Fail(1, "升级需要" + cost + "个洋葱");
            } else if (u.getIntValue("onions") < cost) {
                throw new Backend.Fail(1, "您的洋葱不足，请先购买洋葱");
            }
            u.put("onions", u.getIntValue("onions") - cost);
            u.put("level", level);
            return "";
        });
        // A charge for the onions still missing for a level (balanceFee yuan, 10 onions a yuan).
        b.op("cj_trade", "upMemberForBank", in -> {
            JSONObject u = b.user.user(in.getString("uid"));
            int level = higherLevel(u, in.getString("level"));
            int onions = LEVEL_ONIONS[level] - LEVEL_ONIONS[u.getIntValue("level")] - u.getIntValue("onions");
            if (onions <= 0) {
                throw new Backend.Fail(1, "您的洋葱已足够升级");
            } else if (Math.abs(onions / 10.0 - in.getDoubleValue("balanceFee")) > 0.005) {
                throw new Backend.Fail(1, "购买" + onions + "个洋葱需支付" + onions / 10.0 + "元");
            }
            return charge(in, "onion" + nextId++, onions / 10.0, onions + "个洋葱", onions);
        });
        // status -1 all, else one state (3 only the orders not reviewed yet); page i (0 and 1 the first) of s.
        b.op("cj_trade", "getOrders", in -> {
            int status = in.getIntValue("status");
            JSONArray out = new JSONArray();
            for (JSONObject o : ProductOps.page(orders(in.getString("uid"), status), (Math.max(in.getIntValue("i"), 1) - 1) * ProductOps.size(in), ProductOps.size(in))) {
                JSONObject row = pick(o, "refrenceId", "comName", "orderState", "quantity", "amount", "postFee");
                JSONArray lines = new JSONArray();
                for (Object item : o.getJSONArray("items")) {
                    lines.add(pick((JSONObject) item, "refrenceId", "productName", "productImage", "colorSize", "salePrice", "saleNumber"));
                }
                row.put("items", lines);
                out.add(row);
            }
            return out;
        });
        b.op("cj_trade", "getOrder", in -> {
            JSONObject o = order(in.getString("id"));
            JSONObject out = pick(o, "refrenceId", "serialNumber", "orderState", "amount", "postFee", "discountFee", "balanceFee",
                    "payment", "quantity", "receiverName", "receiverAreaNo", "hasAssess", "receiverAddress", "receiverMobile", "shopId", "comName");
            long left = o.getLongValue("createTime") + PAY_WITHIN - System.currentTimeMillis();
            out.put("overdueTime", o.getIntValue("orderState") == UNPAID ? (int) Math.max(0, left / 1000) : 0);
            out.put("logs", o.getJSONArray("logs"));
            JSONArray lines = new JSONArray();
            for (Object item : o.getJSONArray("items")) {
                lines.add(pick((JSONObject) item, "refrenceId", "productId", "productName", "productImage", "colorSize", "salePrice", "saleNumber", "refundState"));
            }
            out.put("items", lines);
            return out;
        });
        b.op("cj_trade", "cancelOrder", in -> {
            JSONObject o = order(in.getString("uid"), in.getString("id"));
            if (o.getIntValue("orderState") != UNPAID) {
                throw new Backend.Fail(1, "只有待付款的订单可以取消");
            }
            close(o, "您已取消订单");
            return "";
        });
        b.op("cj_trade", "receiptOrder", in -> {
            JSONObject o = order(in.getString("uid"), in.getString("id"));
            if (o.getIntValue("orderState") != TO_RECEIVE) {
                throw new Backend.Fail(1, "订单不是待收货状态");
            }
            o.put("orderState", RECEIVED);
            log(o, "成交时间");
            event(o, "已签收，签收人：" + o.getString("receiverName"));
            message(o, "订单" + o.getString("serialNumber") + "已确认收货，快去评价吧");
            return "";
        });
        b.op("cj_trade", "getLogistics", in -> {
            JSONObject logistics = order(in.getString("orderId")).getJSONObject("logistics");
            if (logistics == null) {
                throw new Backend.Fail(1, "订单还未发货");
            }
            return logistics;
        });
        // refrenceId: the order item; refundType 0 refund only (the only kind before shipment), 1 return
        // and refund; reason: the position in that type's reason list.
        b.op("cj_trade", "applyRefund", in -> {
            JSONObject item = orderItem(in.getString("uid"), in.getString("refrenceId"));
            JSONObject o = orders.get(item.getString("orderId"));
            int state = o.getIntValue("orderState");
            if (state != TO_SHIP && state != TO_RECEIVE && state != RECEIVED) {
                throw new Backend.Fail(1, "该订单不能申请退款");
            } else if (item.getIntValue("refundState") == REFUNDED) {
                throw new Backend.Fail(1, "该商品已退款");
            } else if (item.getIntValue("refundState") != 0) {
                throw new Backend.Fail(1, "该商品的退款正在处理中");
            }
            JSONObject r = new JSONObject(true);
            r.put("refrenceId", "r" + nextId++);
            r.put("uid", o.getString("uid"));
            r.put("orderId", o.getString("refrenceId"));
            r.put("orderItemId", item.getString("refrenceId"));
            r.put("pubTime", System.currentTimeMillis());
            r.put("logs", new JSONArray());
            fillRefund(r, item, in);
            refunds.put(r.getString("refrenceId"), r);
            refundStep(r, PENDING, "买家", "买家申请" + (r.getIntValue("refundType") == 0 ? "仅退款" : "退货退款") + "，金额￥"
                    + r.getDoubleValue("amount") + "，原因：" + r.getString("pubContent"), "退款申请已提交，等待卖家处理");
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", r.getString("refrenceId"));
            return out;
        });
        b.op("cj_trade", "getApplyRefund", in -> pick(refund(in.getString("uid"), in.getString("id")), "refundType", "reason", "amount", "content"));
        // Changes a refund the seller has not agreed to; a refused one asks the seller again.
        b.op("cj_trade", "modifyRefund", in -> {
            JSONObject r = refund(in.getString("uid"), in.getString("id"));
            if (r.getIntValue("refundState") != PENDING && r.getIntValue("refundState") != REFUSED) {
                throw new Backend.Fail(1, "卖家已处理，退款申请不能修改");
            }
            fillRefund(r, items.get(r.getString("orderItemId")), in);
            refundStep(r, PENDING, "买家", "买家修改了退款申请，金额￥" + r.getDoubleValue("amount") + "，原因：" + r.getString("pubContent"),
                    "退款申请已修改，等待卖家处理");
            return "";
        });
        // The user's refunds, newest first; page i (0 and 1 the first) of s.
        b.op("cj_trade", "getRefunds", in -> {
            String uid = b.user.user(in.getString("uid")).getString("uid");
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject r : refunds.values()) {
                if (r.getString("uid").equals(uid)) {
                    mine.add(0, r);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject r : ProductOps.page(mine, (Math.max(in.getIntValue("i"), 1) - 1) * ProductOps.size(in), ProductOps.size(in))) {
                JSONObject item = items.get(r.getString("orderItemId"));
                JSONObject row = pick(item, "productName", "productImage", "colorSize", "saleNumber");
                row.put("refrenceId", r.getString("refrenceId"));
                row.put("comName", orders.get(r.getString("orderId")).getString("comName"));
                row.put("refundState", r.getIntValue("refundState"));
                row.put("salePrice", String.valueOf(item.getDoubleValue("salePrice")));
                row.put("itemBackFee", r.getDoubleValue("amount"));
                out.add(row);
            }
            return out;
        });
        b.op("cj_trade", "getRefund", in -> {
            JSONObject r = refunds.get(in.getString("id"));
            if (r == null) {
                throw new Backend.Fail(1, "退款不存在");
            }
            int state = r.getIntValue("refundState");
            JSONObject out = pick(r, "refrenceId", "pubTime", "pubContent", "logs");
            out.put("itemBackFee", r.getDoubleValue("amount"));
            out.put("salePrice", items.get(r.getString("orderItemId")).getDoubleValue("salePrice"));
            out.put("saleNumber", items.get(r.getString("orderItemId")).getIntValue("saleNumber"));
            out.put("orderState", orders.get(r.getString("orderId")).getIntValue("orderState"));
            out.put("refundState", state == REFUNDED ? 4 : state == REFUND_CLOSED ? 5 : state);
            long left = r.getLongValue("askTime") + ANSWER_WITHIN - System.currentTimeMillis();
            out.put("overdueTime", state == PENDING ? (int) Math.max(0, left / 1000) : 0);
            return out;
        });
        // The item may be asked for again afterwards.
        b.op("cj_trade", "cancelRefund", in -> {
            JSONObject r = refund(in.getString("uid"), in.getString("id"));
            int state = r.getIntValue("refundState");
            if (state != PENDING && state != AGREED && state != REFUSED) {
                throw new Backend.Fail(1, "该退款不能取消");
            }
            refundStep(r, REFUND_CLOSED, "买家", "买家取消了退款申请", "退款已取消");
            items.get(r.getString("orderItemId")).put("refundState", 0);
            return "";
        });
        // The return's carrier (type: a freight company id) and waybill (oid).
        b.op("cj_trade", "refundProduct", in -> {
            JSONObject r = refund(in.getString("uid"), in.getString("id"));
            if (r.getIntValue("refundState") != AGREED) {
                throw new Backend.Fail(1, "卖家同意退货后才能填写退货物流");
            } else if (ProductOps.blank(in.getString("oid"))) {
                throw new Backend.Fail(1, "请填写物流编号");
            }
            String company = company(in.getString("type"));
            r.put("returnCompany", company);
            r.put("returnWaybill", in.getString("oid").trim());
            refundStep(r, RETURNED, "买家", "买家已退货：" + company + " " + in.getString("oid").trim(), "退货已寄出，等待卖家收货");
            return "";
        });
    }

    /** Counts for user_getExt: to pay, to ship, to receive, to review, and refunds under way. */
    public int[] orderCounts(String uid) {
        int[] counts = new int[5];
        for (int state = UNPAID; state <= RECEIVED; state++) {
            counts[state] = orders(uid, state).size();
        }
        for (JSONObject r : refunds.values()) {
            int state = r.getIntValue("refundState");
            counts[4] += r.getString("uid").equals(uid) && state != REFUNDED && state != REFUND_CLOSED ? 1 : 0;
        }
        return counts;
    }

    /** The user's order; throws Fail when unknown or another user's. */
    public JSONObject order(String uid, String orderId) {
        JSONObject o = order(orderId);
        if (!o.getString("uid").equals(b.user.user(uid).getString("uid"))) {
            throw new Backend.Fail(1, "订单不存在");
        }
        return o;
    }

    /**
     * The user's order item (refrenceId, orderId, productId, skuId, productName, productImage, colorSize,
     * salePrice, saleNumber, refundState); throws Fail when unknown or another user's.
     */
    public JSONObject orderItem(String uid, String orderItemId) {
        JSONObject item = orderItemId == null ? null : items.get(orderItemId);
        if (item == null) {
            throw new Backend.Fail(1, "订单商品不存在");
        }
        order(uid, item.getString("orderId"));
        return item;
    }

    /** A received order has been reviewed: it leaves "to review". */
    public void reviewed(String uid, String orderId) {
        JSONObject o = order(uid, orderId);
        if (o.getIntValue("orderState") != RECEIVED || o.getBooleanValue("hasAssess")) {
            throw new Backend.Fail(1, "该订单不能评价");
        }
        o.put("hasAssess", true);
        log(o, "评价时间");
    }

    /** The items of the user's received orders that were not refunded, newest order first. */
    public List<JSONObject> receivedItems(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : orders(uid, -1)) {
            for (Object item : o.getIntValue("orderState") == RECEIVED ? o.getJSONArray("items") : new JSONArray()) {
                if (((JSONObject) item).getIntValue("refundState") != REFUNDED) {
                    out.add((JSONObject) item);
                }
            }
        }
        return out;
    }

    /** Seller: ships a paid order; company is a freight company id or name. */
    public void ship(String orderId, String company, String waybill) {
        synchronized (b) {
            shipOrder(orderId, company, waybill);
        }
    }

    private void shipOrder(String orderId, String company, String waybill) {
        JSONObject o = order(orderId);
        if (o.getIntValue("orderState") != TO_SHIP) {
            throw new Backend.Fail(1, "订单不是待发货状态");
        }
        JSONObject logistics = new JSONObject(true);
        logistics.put("companyName", company(company));
        logistics.put("number", waybill);
        logistics.put("list", new JSONArray());
        o.put("logistics", logistics);
        o.put("orderState", TO_RECEIVE);
        log(o, "发货时间");
        event(o, "卖家已发货");
        event(o, logistics.getString("companyName") + "已揽件，运单号：" + waybill);
        message(o, "订单" + o.getString("serialNumber") + "已发货：" + logistics.getString("companyName") + " " + waybill);
    }

    /** Seller: agrees to a refund; a refund only is paid back at once, a return waits for the goods. */
    public void agreeRefund(String refundId) {
        synchronized (b) {
            agree(seller(refundId, PENDING));
        }
    }

    private void agree(JSONObject r) {
        if (r.getIntValue("refundType") == 0) {
            refunded(r);
        } else {
            refundStep(r, AGREED, "卖家", "卖家同意退货，请寄回商品并填写退货物流", "卖家已同意退货，请寄回商品");
        }
    }

    public void refuseRefund(String refundId) {
        synchronized (b) {
            refundStep(seller(refundId, PENDING), REFUSED, "卖家", "卖家拒绝了退款申请", "卖家拒绝了您的退款申请");
        }
    }

    /** Seller: the returned goods have come back; the money is paid back. */
    public void receiveReturn(String refundId) {
        synchronized (b) {
            refunded(seller(refundId, RETURNED));
        }
    }

    private Object createOrder(JSONObject in) {
        JSONObject u = b.user.user(in.getString("uid"));
        String uid = u.getString("uid");
        JSONObject addr = b.user.address(uid, in.getString("addrId"));
        JSONArray groups = in.getJSONArray("items");
        if (groups == null || groups.isEmpty()) {
            throw new Backend.Fail(1, "请选择商品");
        }
        List<JSONObject> made = new ArrayList<JSONObject>();
        Map<JSONObject, Integer> taken = new HashMap<JSONObject, Integer>();
        for (Object g : groups) {
            JSONArray lines = ((JSONObject) g).getJSONArray("products");
            if (lines == null || lines.isEmpty()) {
                throw new Backend.Fail(1, "请选择商品");
            }
            JSONObject o = new JSONObject(true);
            String id = "o" + nextId++;
            o.put("refrenceId", id);
            o.put("serialNumber", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextId));
            o.put("uid", uid);
            JSONArray orderItems = new JSONArray();
            List<JSONObject> products = new ArrayList<JSONObject>();
            double goods = 0;
            int quantity = 0;
            for (Object l : lines) {
                JSONObject line = (JSONObject) l;
                JSONObject p = b.product.product(line.getString("refrenceId"));
                JSONObject sku = b.product.sku(p.getString("refrenceId"), line.getString("skuId"));
                int count = count(line.getIntValue("count"));
                taken.put(sku, (taken.containsKey(sku) ? taken.get(sku) : 0) + count);
                stock(sku, taken.get(sku));
                if (!products.isEmpty() && !p.getString("shopId").equals(products.get(0).getString("shopId"))) {
                    throw new Backend.Fail(1, "一个订单只能包含同一店铺的商品");
                }
                products.add(p);
                JSONObject item = new JSONObject(true);
                item.put("refrenceId", "i" + nextId++);
                item.put("orderId", id);
                item.put("productId", p.getString("refrenceId"));
                item.put("skuId", sku.getString("skuId"));
                item.put("productName", p.getString("title"));
                item.put("productImage", p.getJSONArray("images").getString(0));
                item.put("colorSize", sku.getString("colorSize"));
                item.put("salePrice", price(u, sku));
                item.put("saleNumber", count);
                item.put("refundState", 0);
                orderItems.add(item);
                goods += price(u, sku) * count;
                quantity += count;
            }
            JSONObject shop = b.product.shop(products.get(0).getString("shopId"));
            o.put("shopId", shop.getString("refrenceId"));
            o.put("comName", shop.getString("comName"));
            o.put("orderState", UNPAID);
            o.put("goodsFee", round(goods));
            o.put("postFee", postage(addr, shop.getString("refrenceId"), products));
            o.put("discountFee", 0.0);
            o.put("balanceFee", 0.0);
            o.put("quantity", quantity);
            o.put("receiverName", addr.getString("userName"));
            o.put("receiverMobile", addr.getString("userMobile"));
            o.put("receiverAddress", addr.getString("provinceName") + addr.getString("cityName") + addr.getString("areaName") + addr.getString("userAddress"));
            o.put("receiverAreaNo", addr.getIntValue("areaDistNo"));
            o.put("note", ((JSONObject) g).getString("note"));
            o.put("orderResource", in.getIntValue("orderResource"));
            o.put("hasAssess", false);
            o.put("createTime", System.currentTimeMillis());
            o.put("items", orderItems);
            made.add(o);
        }
        String couponId = in.getString("couponId");
        if (!ProductOps.blank(couponId)) {
            discount(uid, couponId, made);
        }
        JSONArray ids = new JSONArray();
        for (JSONObject o : made) {
            o.put("amount", round(o.getDoubleValue("goodsFee") + o.getDoubleValue("postFee")));
            o.put("payment", round(o.getDoubleValue("amount") - o.getDoubleValue("discountFee")));
            o.put("logs", new JSONArray());
            JSONObject serial = new JSONObject(true);
            serial.put("title", "订单编号");
            serial.put("content", o.getString("serialNumber"));
            o.getJSONArray("logs").add(serial);
            log(o, "创建时间");
            for (Object item : o.getJSONArray("items")) {
                JSONObject i = (JSONObject) item;
                items.put(i.getString("refrenceId"), i);
                JSONObject sku = b.product.sku(i.getString("productId"), i.getString("skuId"));
                sku.put("stock", sku.getIntValue("stock") - i.getIntValue("saleNumber"));
                if (in.getBooleanValue("fromCar")) {
                    for (JSONObject line : new ArrayList<JSONObject>(cart(uid))) {
                        if (line.getString("productId").equals(i.getString("productId")) && line.getString("skuId").equals(i.getString("skuId"))) {
                            cart(uid).remove(line);
                        }
                    }
                }
            }
            orders.put(o.getString("refrenceId"), o);
            ids.add(o.getString("refrenceId"));
            message(o, "订单" + o.getString("serialNumber") + "已提交，请在24小时内付款");
        }
        JSONObject out = new JSONObject(true);
        out.put("orderIds", ids);
        return out;
    }

    /**
     * A usable coupon of the user: a platform one (createType true) is shared over the orders by their
     * goods, a shop one goes to that shop's order; the goods must reach its "expense".
     */
    private void discount(String uid, String couponId, List<JSONObject> made) {
        JSONObject c = b.activity.coupon(uid, couponId);
        if (c.getIntValue("status") != 0) {
            throw new Backend.Fail(1, "优惠券不可用");
        }
        List<JSONObject> to = new ArrayList<JSONObject>();
        double goods = 0;
        for (JSONObject o : made) {
            if (c.getBooleanValue("createType") || o.getString("shopId").equals(c.getString("factoryId"))) {
                to.add(o);
                goods += o.getDoubleValue("goodsFee");
            }
        }
        if (to.isEmpty() || goods < c.getDoubleValue("expense")) {
            throw new Backend.Fail(1, "所选商品不满足优惠券的使用条件");
        }
        double amount = Math.min(c.getDoubleValue("amount"), goods);
        double left = amount;
        for (int i = 0; i < to.size(); i++) {
            double share = i == to.size() - 1 ? left : round(amount * to.get(i).getDoubleValue("goodsFee") / goods);
            to.get(i).put("discountFee", round(share));
            left = round(left - share);
        }
        b.activity.useCoupon(uid, couponId);
    }

    /** The most postage of the shop's lines (free-shipping ones cost nothing); half as much again to another province. */
    private double postage(JSONObject addr, String shopId, List<JSONObject> products) {
        double fee = 0;
        for (JSONObject p : products) {
            fee = Math.max(fee, p.getDoubleValue("postFee"));
        }
        String province = b.product.shop(shopId).getString("area").split(" ")[0];
        return round(addr.getString("provinceName").startsWith(province) ? fee : fee * 1.5);
    }

    /** The user's orders in a state (-1 any; 3 only those not reviewed), newest first. */
    private List<JSONObject> orders(String uid, int state) {
        uid = b.user.user(uid).getString("uid");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : orders.values()) {
            if (o.getString("uid").equals(uid) && (state < 0 || live(o).getIntValue("orderState") == state && !(state == RECEIVED && o.getBooleanValue("hasAssess")))) {
                out.add(0, live(o));
            }
        }
        return out;
    }

    public JSONObject order(String orderId) {
        JSONObject o = orderId == null ? null : orders.get(orderId);
        if (o == null) {
            throw new Backend.Fail(1, "订单不存在");
        }
        return live(o);
    }

    /** Closes an unpaid order whose time to pay has run out. */
    private JSONObject live(JSONObject o) {
        if (o.getIntValue("orderState") == UNPAID && System.currentTimeMillis() > o.getLongValue("createTime") + PAY_WITHIN) {
            close(o, "超时未付款");
        }
        return o;
    }

    private List<JSONObject> unpaid(String uid, JSONArray ids) {
        if (ids == null || ids.isEmpty()) {
            throw new Backend.Fail(1, "请选择订单");
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object id : ids) {
            JSONObject o = order(uid, (String) id);
            if (o.getIntValue("orderState") != UNPAID) {
                throw new Backend.Fail(1, "订单" + o.getString("serialNumber") + "不是待付款状态");
            }
            list.add(o);
        }
        return list;
    }

    private void paid(JSONObject o) {
        o.put("orderState", TO_SHIP);
        o.put("payment", 0.0);
        log(o, "付款时间");
        for (Object item : o.getJSONArray("items")) {
            JSONObject p = b.product.product(((JSONObject) item).getString("productId"));
            p.put("sales", p.getIntValue("sales") + ((JSONObject) item).getIntValue("saleNumber"));
        }
        message(o, "订单" + o.getString("serialNumber") + "已付款，等待卖家发货");
    }

    /** Closes an order: the stock comes back, and what the balance or mall coupons paid goes back. */
    private void close(JSONObject o, String why) {
        o.put("orderState", CLOSED);
        log(o, "关闭时间");
        if (why != null) {
            for (Object item : o.getJSONArray("items")) {
                JSONObject sku = b.product.sku(((JSONObject) item).getString("productId"), ((JSONObject) item).getString("skuId"));
                sku.put("stock", sku.getIntValue("stock") + ((JSONObject) item).getIntValue("saleNumber"));
            }
            b.user.pay(o.getString("uid"), -o.getDoubleValue("balancePaid"), -o.getDoubleValue("mallCouponPaid"));
            message(o, "订单" + o.getString("serialNumber") + "已关闭：" + why);
        }
    }

    private void refunded(JSONObject r) {
        JSONObject o = orders.get(r.getString("orderId"));
        double amount = r.getDoubleValue("amount");
        boolean coupons = o.getDoubleValue("mallCouponPaid") > o.getDoubleValue("balancePaid");
        b.user.pay(r.getString("uid"), coupons ? 0 : -amount, coupons ? -amount : 0);
        refundStep(r, REFUNDED, "系统", "退款成功，￥" + amount + "已退回" + (coupons ? "商城券" : "账户余额"), "退款成功，￥" + amount + "已退回您的账户");
        for (Object item : o.getJSONArray("items")) {
            if (((JSONObject) item).getIntValue("refundState") != REFUNDED) {
                return;
            }
        }
        close(o, null);
    }

    /** Moves a refund (and its order item) on, with a log row and a message. */
    private void refundStep(JSONObject r, int state, String who, String what, String message) {
        r.put("refundState", state);
        if (state == PENDING) {
            r.put("askTime", System.currentTimeMillis());
        }
        items.get(r.getString("orderItemId")).put("refundState", state);
        JSONObject row = new JSONObject(true);
        row.put("operateName", who);
        row.put("time", System.currentTimeMillis());
        row.put("content", what);
        r.getJSONArray("logs").add(row);
        message(orders.get(r.getString("orderId")), message);
    }

    /** Checks and copies a refund application: amount up to the item's total, a reason of the type's list. */
    private void fillRefund(JSONObject r, JSONObject item, JSONObject in) {
        int type = in.getIntValue("refundType");
        int reason = in.getIntValue("reason");
        double amount = in.getDoubleValue("amount");
        if (type != 0 && type != 1) {
            throw new Backend.Fail(1, "退款类型有误");
        } else if (type == 1 && orders.get(item.getString("orderId")).getIntValue("orderState") == TO_SHIP) {
            throw new Backend.Fail(1, "商品未发货，只能申请仅退款");
        } else if (reason < 0 || reason >= REASONS[type].length) {
            throw new Backend.Fail(1, "请选择退款原因");
        } else if (amount <= 0) {
            throw new Backend.Fail(1, "退款金额必须大于0");
        } else if (amount > round(item.getDoubleValue("salePrice") * item.getIntValue("saleNumber"))) {
            throw new Backend.Fail(1, "退款金额超出总额");
        }
        r.put("refundType", type);
        r.put("reason", reason);
        r.put("amount", round(amount));
        r.put("content", in.getString("content") == null ? "" : in.getString("content"));
        r.put("pubContent", REASONS[type][reason]);
    }

    private JSONObject refund(String uid, String refundId) {
        JSONObject r = refundId == null ? null : refunds.get(refundId);
        if (r == null || !r.getString("uid").equals(b.user.user(uid).getString("uid"))) {
            throw new Backend.Fail(1, "退款不存在");
        }
        return r;
    }

    private JSONObject seller(String refundId, int state) {
        JSONObject r = refundId == null ? null : refunds.get(refundId);
        if (r == null || r.getIntValue("refundState") != state) {
            throw new Backend.Fail(1, "退款不存在或状态不符");
        }
        return r;
    }

    private List<JSONObject> cart(String uid) {
        if (!carts.containsKey(uid)) {
            carts.put(uid, new ArrayList<JSONObject>());
        }
        return carts.get(uid);
    }

    private JSONObject cartLine(String uid, String carId) {
        for (JSONObject line : cart(uid)) {
            if (line.getString("carId").equals(carId)) {
                return line;
            }
        }
        throw new Backend.Fail(1, "购物车中没有该商品");
    }

    /** VIP price for levels 1-3 (when the SKU has one), else the price. */
    private static double price(JSONObject u, JSONObject sku) {
        return u.getIntValue("level") != 4 && sku.getDoubleValue("vipPrice") > 0 ? sku.getDoubleValue("vipPrice") : sku.getDoubleValue("price");
    }

    private static int count(int count) {
        if (count <= 0) {
            throw new Backend.Fail(1, "商品数量有误");
        }
        return count;
    }

    private static void stock(JSONObject sku, int number) {
        if (number > sku.getIntValue("stock")) {
            throw new Backend.Fail(1, "库存不足，仅剩" + sku.getIntValue("stock") + "件");
        }
    }

    /** The level number of code a, b or c; throws Fail unless it is above the user's. */
    private static int higherLevel(JSONObject u, String code) {
        int level = code == null || !code.matches("[abc]") ? 4 : code.charAt(0) - 'a' + 1;
        if (level >= u.getIntValue("level")) {
            throw new Backend.Fail(1, "请选择更高的会员等级");
        }
        return level;
    }

    /**
     * The Ping++ charge object (as a string) for a channel, with the onions bought (0 for orders); it is
     * kept until Ping++ notifies its payment at notify_url.
     */
    private JSONObject charge(JSONObject in, String orderNo, double amount, String subject, int onions) {
        String channel = in.getString("channel");
        if (!"alipay".equals(channel) && !"wx".equals(channel)) {
            throw new Backend.Fail(1, "请选择支付方式");
        }
        JSONObject charge = new JSONObject(true);
        charge.put("id", "ch_" + orderNo + System.currentTimeMillis());
        charge.put("object", "charge");
        charge.put("created", System.currentTimeMillis() / 1000);
        charge.put("livemode", false);
        charge.put("paid", false);
        charge.put("channel", channel);
        charge.put("order_no", orderNo);
        charge.put("client_ip", in.getString("ip"));
        charge.put("amount", Math.round(amount * 100));
        charge.put("currency", "cny");
        charge.put("subject", subject);
        charge.put("body", subject);
        // The credential is always an empty object in this stub, unlike a charge created by
        // Ping++, which carries the payment credential for the chosen channel that the client
        // needs in order to start the payment.
        charge.put("credential", new JSONObject());
        charge.put("notify_url", AppLicenseReader.getNotifyUrl4ALiPay());
        JSONObject kept = new JSONObject(true);
        kept.put("uid", in.getString("uid"));
        kept.put("orderIds", in.getJSONArray("orderIds"));
        kept.put("onions", onions);
        charges.put(charge.getString("id"), kept);
        JSONObject out = new JSONObject(true);
        out.put("charge", charge.toJSONString());
        out.put("onions", onions);
        return out;
    }

    private String company(String idOrName) {
        for (Object c : b.seed.getJSONArray("freightCompanies")) {
            JSONObject company = (JSONObject) c;
            if (company.getString("refrenceId").equals(idOrName) || company.getString("companyName").equals(idOrName)) {
                return company.getString("companyName");
            }
        }
        throw new Backend.Fail(1, "请选择物流公司");
    }

    private static void log(JSONObject o, String title) {
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("content", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.getJSONArray("logs").add(row);
    }

    /** A logistics event, newest first. */
    private static void event(JSONObject o, String describe) {
        JSONObject row = new JSONObject(true);
        row.put("time", System.currentTimeMillis());
        row.put("describe", describe);
        o.getJSONObject("logistics").getJSONArray("list").add(0, row);
    }

    private void message(JSONObject o, String content) {
        b.common.message(o.getString("uid"), 1, content, o.getJSONArray("items").getJSONObject(0).getString("productImage"));
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, from.get(key));
        }
        return out;
    }

    private static void add(JSONObject o, String key, double amount) {
        o.put(key, round(o.getDoubleValue(key) + amount));
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
