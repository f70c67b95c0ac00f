// Part of the backend stand-in (see Backend.java): the cj_user service.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.util.AppLicenseReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts, SMS codes, profile, addresses, favourites and the balance. A user record holds uid, token,
 * userName (= nickName; the phone until changed), phone, pwd, payPwd, userLgo (picture address), sex
 * (-1 unset, 0 male, 1 female), birthday (ms), level (1 a .. 4 d, as util.LevelModel numbers them),
 * balance, mallCoupon, onions, inviteCode and inviteUserCode ("" until an inviter is bound).
 */
public class UserOps {
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    private static final String PASSWORD = "^[A-Za-z0-9]{6,20}$";
    private static final String PAY_PASSWORD = "^\\d{6}$";

    private final Backend b;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** Codes sent and not used yet, by phone + "/" + type; lastCodes by phone. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    /** Per uid: addresses and favourites by refrenceId, finance rows newest last. */
    private final Map<String, Map<String, JSONObject>> addresses = new HashMap<String, Map<String, JSONObject>>();
    private final Map<String, Map<String, JSONObject>> favorites = new HashMap<String, Map<String, JSONObject>>();
    private final Map<String, List<JSONObject>> finances = new HashMap<String, List<JSONObject>>();
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private int nextId = 1;

    UserOps(final Backend b) {
        this.b = b;
        b.op("cj_user", "getSMSToken", in -> {
            String phone = in.getString("phone");
            int type = in.getIntValue("type");
            if (type < 0 || type > 3) {
                throw new Backend.Fail(1, "验证码类型有误");
            } else if (phone == null || !phone.matches(MOBILE) && type == 0) {
                throw new Backend.Fail(1, "手机号码格式不正确");
            }
            // Types 1-3 need an account: by its phone, or by its user name (the password screen sends that).
            JSONObject u = byCode(phone);
            if (type == 0 && u != null) {
                throw new Backend.Fail(1, "该手机号已注册");
            } else if (type != 0 && u == null) {
                throw new Backend.Fail(1, "该手机号未注册");
            }
            if (u != null) {
                phone = u.getString("phone");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + "/" + type, code);
            lastCodes.put(phone, code);
            // No text message is sent from here, unlike a real SMS service; the code only goes to
            // the log and to lastCodes, where tests read it back.
            Backend.LOG.info("SMS to " + phone + " (type " + type + "): verify code " + code);
            return "";
        });
        b.op("cj_user", "register", in -> {
            String phone = in.getString("phone");
            String pwd = in.getString("pwd");
            String inviteCode = in.getString("inviteCode");
            if (phone == null || !phone.matches(MOBILE)) {
                throw new Backend.Fail(1, "手机号码格式不正确");
            } else if (byCode(phone) != null) {
                throw new Backend.Fail(1, "该手机号已注册");
            } else if (pwd == null || !pwd.matches(PASSWORD)) {
                throw new Backend.Fail(1, "密码应为6到20位的数字或字母组合");
            }
            String inviter = "";
            if (inviteCode != null && !inviteCode.trim().isEmpty()) {
                inviter = inviter(null, inviteCode.trim());
            }
            useCode(phone, 0, in.getString("code"));
            JSONObject newUser = b.seed.getJSONObject("newUser");
            JSONObject u = new JSONObject(true);
            int n = nextId++;
            u.put("uid", "u" + (1000 + n));
            u.put("token", "");
            u.put("userName", phone);
            u.put("nickName", phone);
            u.put("phone", phone);
            u.put("pwd", pwd);
            u.put("payPwd", null);
            u.put("userLgo", "");
            u.put("sex", -1);
            u.put("birthday", 0L);
            u.put("level", newUser.getIntValue("level"));
            u.put("balance", newUser.getDoubleValue("balance"));
            u.put("mallCoupon", newUser.getDoubleValue("mallCoupon"));
            u.put("onions", newUser.getIntValue("onions"));
            u.put("inviteCode", String.valueOf(100000 + n));
            u.put("inviteUserCode", inviter);
            users.put(u.getString("uid"), u);
            Backend.LOG.info("registered " + phone + " as " + u.getString("uid"));
            return info(u);
        });
        // type 0: pwd is the password; type 1: pwd is the SMS login code.
        b.op("cj_user", "login", in -> {
            JSONObject u = byCode(in.getString("userCode"));
            if (u == null) {
                throw new Backend.Fail(1, "该手机号未注册");
            }
            if (in.getIntValue("type") == 1) {
                useCode(u.getString("phone"), 1, in.getString("pwd"));
            } else if (!u.getString("pwd").equals(in.getString("pwd"))) {
                throw new Backend.Fail(1, "密码错误");
            }
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            JSONObject out = info(u);
            out.put("token", u.getString("token"));
            return out;
        });
        b.op("cj_user", "getInfo", in -> info(user(in.getString("uid"))));
        b.op("cj_user", "getExt", in -> {
            JSONObject u = user(in.getString("uid"));
            JSONObject out = new JSONObject(true);
            out.put("amount", u.getDoubleValue("balance"));
            out.put("mallCoupons", u.getDoubleValue("mallCoupon"));
            out.put("onions", u.getIntValue("onions"));
            out.put("level", String.valueOf("abcd".charAt(u.getIntValue("level") - 1)));
            out.put("inviteCode", u.getString("inviteCode"));
            out.put("inviteUserCode", u.getString("inviteUserCode"));
            // Order counts by state: 0 to pay, 1 to ship, 2 to receive, 3 to review, 4 refunds/returns.
            int[] counts = b.trade.orderCounts(u.getString("uid"));
            JSONArray orders = new JSONArray();
            for (int i = 0; i < counts.length; i++) {
                JSONObject count = new JSONObject(true);
                count.put("status", i);
                count.put("unCount", counts[i]);
                orders.add(count);
            }
            out.put("orders", orders);
            return out;
        });
        // Only the fields sent change.
        b.op("cj_user", "modifyInfo", in -> {
            JSONObject u = user(in.getString("uid"));
            String name = in.getString("userName");
            if (name != null && (name.trim().length() < 2 || name.trim().length() > 16)) {
                throw new Backend.Fail(1, "昵称长度为2到16位");
            }
            // A user name is a login code (byCode), so it is one account's.
            JSONObject holder = name == null ? null : byCode(name.trim());
            if (holder != null && holder != u) {
                throw new Backend.Fail(1, "该昵称已被使用");
            }
            Integer sex = in.getInteger("sex");
            if (sex != null && (sex < -1 || sex > 1)) {
                throw new Backend.Fail(1, "性别有误");
            }
            if (name != null) {
                u.put("userName", name.trim());
                u.put("nickName", name.trim());
            }
            if (sex != null) {
                u.put("sex", sex);
            }
            if (in.getLong("birthday") != null) {
                u.put("birthday", in.getLong("birthday"));
            }
            return info(u);
        });
        // key: an upload's key (POST /upload); the picture address is the upload address + "/" + key.
        b.op("cj_user", "modifyLogo", in -> {
            JSONObject u = user(in.getString("uid"));
            String key = in.getString("key");
            if (key == null || !b.uploads.containsKey(key)) {
                throw new Backend.Fail(1, "图片未上传");
            }
            u.put("userLgo", AppLicenseReader.getUploadUrl() + "/" + key);
            return info(u);
        });
        b.op("cj_user", "modifyPwd", in -> modifyPwd(in, "pwd", 2, PASSWORD, "密码应为6到20位的数字或字母组合"));
        b.op("cj_user", "modifyPayPwd", in -> modifyPwd(in, "payPwd", 3, PAY_PASSWORD, "支付密码应为6位数字"));
        b.op("cj_user", "bindInviteUser", in -> {
            JSONObject u = user(in.getString("uid"));
            if (!u.getString("inviteUserCode").isEmpty()) {
                throw new Backend.Fail(1, "已绑定推荐人");
            }
            u.put("inviteUserCode", inviter(u, in.getString("inviteCode")));
            return "";
        });
        b.op("cj_user", "feedBack", in -> {
            JSONObject u = user(in.getString("uid"));
            String content = in.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Fail(1, "请输入反馈内容");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("uid", u.getString("uid"));
            feedback.put("content", content.trim());
            feedback.put("createTime", System.currentTimeMillis());
            feedbacks.add(feedback);
            Backend.LOG.info("feedback from " + u.getString("uid") + ": " + content.trim());
            return "";
        });
        b.op("cj_user", "getBalanceAmount", in -> {
            JSONObject out = new JSONObject(true);
            out.put("amount", user(in.getString("uid")).getDoubleValue("balance"));
            return out;
        });
        // Balance rows, newest first: i the first row, s the page size.
        b.op("cj_user", "getFinances", in -> {
            List<JSONObject> rows = new ArrayList<JSONObject>(finances(user(in.getString("uid")).getString("uid")));
            Collections.reverse(rows);
            int from = Math.min(Math.max(in.getIntValue("i"), 0), rows.size());
            int size = in.getIntValue("s") > 0 ? in.getIntValue("s") : rows.size();
            return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size()))));
        });

        // Addresses: areaNo is a district's number in the area tree; the default comes first.
        b.op("cj_user", "getAddresses", in -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : addresses(user(in.getString("uid")).getString("uid")).values()) {
                out.add(a.getBooleanValue("isDefault") ? 0 : out.size(), a);
            }
            return out;
        });
        b.op("cj_user", "getDefAddress", in -> defaultAddress(user(in.getString("uid")).getString("uid")));
        b.op("cj_user", "addAddress", in -> {
            Map<String, JSONObject> list = addresses(user(in.getString("uid")).getString("uid"));
            JSONObject a = new JSONObject(true);
            a.put("refrenceId", "a" + nextId++);
            fillAddress(a, in);
            a.put("isDefault", list.isEmpty());
            list.put(a.getString("refrenceId"), a);
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", a.getString("refrenceId"));
            return out;
        });
        b.op("cj_user", "modifyAddress", in -> fillAddress(address(in.getString("uid"), in.getString("refrenceId")), in));
        b.op("cj_user", "deleteAddress", in -> {
            Map<String, JSONObject> list = addresses(user(in.getString("uid")).getString("uid"));
            JSONObject a = address(in.getString("uid"), in.getString("id"));
            list.remove(a.getString("refrenceId"));
            if (a.getBooleanValue("isDefault") && !list.isEmpty()) {
                list.values().iterator().next().put("isDefault", true);
            }
            return "";
        });
        b.op("cj_user", "defaultAddress", in -> {
            JSONObject a = address(in.getString("uid"), in.getString("id"));
            for (JSONObject other : addresses(in.getString("uid")).values()) {
                other.put("isDefault", other == a);
            }
            return "";
        });

        // Favourites: type 0 is a product, id its refrenceId; the answer is the favourite's refrenceId.
        b.op("cj_user", "addFavorite", in -> {
            String uid = user(in.getString("uid")).getString("uid");
            if (in.getIntValue("type") != 0) {
                throw new Backend.Fail(1, "收藏类型有误");
            }
            String productId = b.product.product(in.getString("id")).getString("refrenceId");
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", favoriteId(uid, productId));
            if (out.getString("refrenceId") == null) {
                JSONObject f = new JSONObject(true);
                f.put("refrenceId", "f" + nextId++);
                f.put("type", 0);
                f.put("id", productId);
                f.put("createTime", System.currentTimeMillis());
                favorites(uid).put(f.getString("refrenceId"), f);
                out.put("refrenceId", f.getString("refrenceId"));
            }
            return out;
        });
        b.op("cj_user", "deleteFavorite", in -> {
            if (favorites(user(in.getString("uid")).getString("uid")).remove(in.getString("id")) == null) {
                throw new Backend.Fail(1, "收藏不存在");
            }
            return "";
        });
        b.op("cj_user", "checkFavorite", in -> {
            JSONObject out = new JSONObject(true);
            out.put("refrenceId", favoriteId(user(in.getString("uid")).getString("uid"), in.getString("id")));
            return out;
        });
    }

    /** The user record; throws Fail when unknown. */
    public JSONObject user(String uid) {
        JSONObject u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new Backend.Fail(1, "用户不存在，请先登录");
        }
        return u;
    }

    /** One of the user's addresses (with a null uid, any user's: postage asks by address alone). */
    public JSONObject address(String uid, String addressId) {
        JSONObject a = null;
        if (uid != null) {
            a = addresses(user(uid).getString("uid")).get(addressId);
        } else {
            for (Map<String, JSONObject> book : addresses.values()) {
                a = book.containsKey(addressId) ? book.get(addressId) : a;
            }
        }
        if (a == null) {
            throw new Backend.Fail(1, "收货地址不存在");
        }
        return a;
    }

    /** The user's default address, or null when there is none. */
    public JSONObject defaultAddress(String uid) {
        for (JSONObject a : addresses(user(uid).getString("uid")).values()) {
            if (a.getBooleanValue("isDefault")) {
                return a;
            }
        }
        return null;
    }

    /** The refrenceId of the user's favourite for this product, or null (also for an unknown user). */
    public String favoriteId(String uid, String productId) {
        if (uid != null && favorites.containsKey(uid)) {
            for (JSONObject f : favorites.get(uid).values()) {
                if (f.getString("id").equals(productId)) {
                    return f.getString("refrenceId");
                }
            }
        }
        return null;
    }

    /**
     * Takes balance and mall coupons for a payment (negative amounts give them back, as for a refund);
     * throws Fail when either is short. Balance changes are kept as finance rows.
     */
    public void pay(String uid, double balance, double mallCoupon) {
        JSONObject u = user(uid);
        double left = Math.round((u.getDoubleValue("balance") - balance) * 100) / 100.0;
        double couponsLeft = Math.round((u.getDoubleValue("mallCoupon") - mallCoupon) * 100) / 100.0;
        if (left < 0) {
            throw new Backend.Fail(1, "账户余额不足");
        } else if (couponsLeft < 0) {
            throw new Backend.Fail(1, "商城券不足");
        }
        u.put("balance", left);
        u.put("mallCoupon", couponsLeft);
        if (balance != 0) {
            JSONObject row = new JSONObject(true);
            row.put("note", balance > 0 ? "余额支付" : "退款");
            row.put("createTime", System.currentTimeMillis());
            row.put("amount", -balance);
            row.put("balanceAccount", left);
            finances(uid).add(row);
        }
    }

    /** The last SMS code sent to this phone (any type), or null; for tests. */
    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The feedback received, oldest first; for tests. */
    public List<JSONObject> feedbacks() {
        return feedbacks;
    }

    /** The user whose phone, or else whose user name, this is; null when none. */
    private JSONObject byCode(String code) {
        JSONObject byName = null;
        for (JSONObject u : users.values()) {
            if (u.getString("phone").equals(code)) {
                return u;
            } else if (u.getString("userName").equals(code)) {
                byName = u;
            }
        }
        return byName;
    }

    /** Checks and uses up the code sent to phone for type. */
    private void useCode(String phone, int type, String code) {
        if (code == null || !code.equals(codes.get(phone + "/" + type))) {
            throw new Backend.Fail(1, "短信验证码错误");
        }
        codes.remove(phone + "/" + type);
    }

    /** The inviter's invite code, checked: it must belong to another user. */
    private String inviter(JSONObject u, String inviteCode) {
        for (JSONObject other : users.values()) {
            if (other.getString("inviteCode").equals(inviteCode)) {
                if (other == u) {
                    throw new Backend.Fail(1, "不能绑定自己的推荐码");
                }
                return inviteCode;
            }
        }
        throw new Backend.Fail(1, "推荐码不存在");
    }

    /** Sets the login (type 2) or pay (type 3) password with the SMS code of that type. */
    private Object modifyPwd(JSONObject in, String key, int type, String rule, String ruleMsg) {
        JSONObject u = in.getString("uid") != null ? user(in.getString("uid")) : byCode(in.getString("phone"));
        if (u == null) {
            throw new Backend.Fail(1, "该手机号未注册");
        }
        String pwd = in.getString("pwd");
        if (pwd == null || !pwd.matches(rule)) {
            throw new Backend.Fail(1, ruleMsg);
        }
        useCode(u.getString("phone"), type, in.getString("code"));
        u.put(key, pwd);
        return "";
    }

    /** The user's info as the app's UserInfo carries it (no token). */
    private JSONObject info(JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.put("uid", u.getString("uid"));
        out.put("userName", u.getString("userName"));
        out.put("userMobile", u.getString("phone"));
        out.put("userImage", u.getString("userLgo"));
        out.put("sex", u.getIntValue("sex"));
        out.put("birthday", u.getLongValue("birthday"));
        out.put("hasAddress", !addresses(u.getString("uid")).isEmpty());
        out.put("hasPayPwd", u.getString("payPwd") != null);
        return out;
    }

    /** Checks and copies the address fields of an add/modify request, with the area names. */
    private JSONObject fillAddress(JSONObject a, JSONObject in) {
        String name = in.getString("userName");
        String mobile = in.getString("userMobile");
        String street = in.getString("userAddress");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.Fail(1, "请输入收货人姓名");
        } else if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Backend.Fail(1, "手机号码格式不正确");
        } else if (street == null || street.trim().isEmpty()) {
            throw new Backend.Fail(1, "请输入详细地址");
        }
        int areaNo = in.getIntValue("areaNo");
        for (Object p : b.seed.getJSONArray("areas")) {
            JSONObject province = (JSONObject) p;
            for (Object c : province.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                for (Object d : city.getJSONArray("districtes")) {
                    JSONObject district = (JSONObject) d;
                    if (district.getIntValue("areaNo") == areaNo) {
                        a.put("userName", name.trim());
                        a.put("userMobile", mobile);
                        a.put("provinceName", province.getString("areaName"));
                        a.put("cityName", city.getString("areaName"));
                        a.put("areaName", district.getString("areaName"));
                        a.put("areaDistNo", areaNo);
                        a.put("userAddress", street.trim());
                        return a;
                    }
                }
            }
        }
        throw new Backend.Fail(1, "请选择所在区域");
    }

    private Map<String, JSONObject> addresses(String uid) {
        if (!addresses.containsKey(uid)) {
            addresses.put(uid, new LinkedHashMap<String, JSONObject>());
        }
        return addresses.get(uid);
    }

    private Map<String, JSONObject> favorites(String uid) {
        if (!favorites.containsKey(uid)) {
            favorites.put(uid, new LinkedHashMap<String, JSONObject>());
        }
        return favorites.get(uid);
    }

    private List<JSONObject> finances(String uid) {
        if (!finances.containsKey(uid)) {
            finances.put(uid, new ArrayList<JSONObject>());
        }
        return finances.get(uid);
    }
}
