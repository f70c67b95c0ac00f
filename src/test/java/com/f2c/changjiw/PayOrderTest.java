/*
 * Drives the pay screen for one unpaid order, always opened through the order detail except in the
 * offline test, and checks both the screens and the backend records afterwards. The helper
 * unpaidOrder builds the order through backend calls, and openFromDetail walks the detail screen's
 * pay button to get a PayOrderActivity carrying the detail's extras. Each test then picks payment
 * methods, submits, answers the pay-password dialog through confirmPayPassword and follows the
 * started result screen. Each test uses its own phone number, so orders and balances of one test
 * do not meet another's.
 */
package com.f2c.changjiw;

import static com.f2c.changjiw.SubmitOrderTest.confirmPayPassword;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.activity.PayFailActivity;
import com.f2c.changjiw.activity.PayOrderActivity;
import com.f2c.changjiw.activity.PaySuccessActivity;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay an unpaid order from its detail screen. */
public class PayOrderTest extends AppTest {

    /** A user with the pay password 123456 and one unpaid order of count x the product's first SKU (shop f1). */
    private String unpaidOrder(String phone, String pid, int count) {
        // The pay password is written straight into the backend user record so that
        // confirmPayPassword("123456") later matches it.
        String uid = signIn(phone);
        backend.user.user(uid).put("payPwd", "123456");
        // The new address's id comes back under data.refrenceId, and createOrder needs it as
        // addrId.
        String addr = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"张三\","
                + "\"userMobile\":\"13911000099\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}"))
                .getJSONObject("data").getString("refrenceId");
        // One shop with one product gives one order, so the first id in data.orderIds is the whole
        // result; the SKU id is always the product id plus "-s1".
        return JSON.parseObject(backend.call("cj_trade", "createOrder", "{\"uid\":\"" + uid + "\",\"addrId\":\"" + addr
                + "\",\"items\":[{\"factoryId\":\"f1\",\"products\":[{\"refrenceId\":\"" + pid + "\",\"skuId\":\"" + pid
                + "-s1\",\"count\":" + count + "}]}]}")).getJSONObject("data").getJSONArray("orderIds").getString(0);
    }

    /**
     * Goes through the real detail screen so that the pay screen gets exactly the extras the
     * detail passes; each waitForReplies lets the detail's backend reply land before the next
     * step.
     */
    private PayOrderActivity openFromDetail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
        intent.putExtra("ORDERID", orderId);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        waitForReplies();
        detail.findViewById(R.id.tv_pay_order).performClick();
        waitForReplies();
        return follow(detail, PayOrderActivity.class);
    }

    @Test
    public void payWithMallCouponsAfterAWrongPassword() {
        String orderId = unpaidOrder("13911000011", "p06", 2);
        PayOrderActivity pay = openFromDetail(orderId);
        // Two of p06 come to 118.0, and the user has 200.0 in mall coupons to use against it.
        assertEquals("118.0", text(pay, R.id.tv_total_amount));
        assertEquals("¥200.0", text(pay, R.id.tv_coupon_amount));

        pay.findViewById(R.id.chk_use_coupon).performClick();
        pay.findViewById(R.id.tv_submit_pay).performClick();
        // With the wrong password the toast is shown and the order's state stays 0, which is
        // unpaid.
        confirmPayPassword("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.trade.order(orderId).getIntValue("orderState"));

        // The same screen accepts a second attempt, so a failed password must leave it usable.
        pay.findViewById(R.id.tv_submit_pay).performClick();
        confirmPayPassword("123456");
        PaySuccessActivity success = follow(pay, PaySuccessActivity.class);
        assertEquals("￥118.00", text(success, R.id.tv_total_amount));
        assertEquals(1, backend.trade.order(orderId).getIntValue("orderState"));
        String uid = pay.getSharedPreferences("user", 0).getString("uid", null);
        // The coupons cover the whole order: 200.0 - 118.0 = 82.0 left.
        assertEquals(82.0, backend.user.user(uid).getDoubleValue("mallCoupon"), 0.001);

        success.findViewById(R.id.tv_order_detail).performClick();
        // The order-detail button passes the paid order's id back under ORDERID; back-home then
        // starts MainActivity.
        assertEquals(orderId, shadowOf(success).getNextStartedActivity().getStringExtra("ORDERID"));
        success.findViewById(R.id.tv_back_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBalanceGoesFirstAndTheRestToWechatWhichFails() {
        String orderId = unpaidOrder("13911000012", "p02", 2);
        PayOrderActivity pay = openFromDetail(orderId);
        // With only the balance ticked, the balance falls short of the total, so the toast is
        // shown and nothing is paid.
        pay.findViewById(R.id.chk_use_balance).performClick();
        pay.findViewById(R.id.tv_submit_pay).performClick();
        assertEquals("您的账户余额不足!", ShadowToast.getTextOfLatestToast());

        // With WeChat also ticked, the balance takes what it can and the rest goes to WeChat,
        // which answers "fail" here; the order stays unpaid (state 0) but records balancePaid
        // 500.0 and payment 158.0, i.e. 658.0 in all.
        pay.findViewById(R.id.chk_use_wechatpay).performClick();
        pay.findViewById(R.id.tv_submit_pay).performClick();
        confirmPayPassword("123456");
        PayFailActivity fail = follow(pay, PayFailActivity.class);
        assertEquals("fail", text(fail, R.id.tv_fail_reason));
        JSONObject order = backend.trade.order(orderId);
        assertEquals(0, order.getIntValue("orderState"));
        assertEquals(500.0, order.getDoubleValue("balancePaid"), 0.001);
        assertEquals(158.0, order.getDoubleValue("payment"), 0.001);
        fail.findViewById(R.id.tv_back_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAnsweredPaidPaysTheOrder() {
        String orderId = unpaidOrder("13911000013", "p02", 1);
        PayOrderActivity pay = openFromDetail(orderId);
        pay.findViewById(R.id.chk_use_alipay).performClick();
        // The answer is queued before the click, because the click starts the payment that
        // consumes it; waitForStart waits until the result screen has been started.
        Pingpp.answerNextPaymentForTest("success");
        pay.findViewById(R.id.tv_submit_pay).performClick();
        waitForStart(pay);
        follow(pay, PaySuccessActivity.class);
        JSONObject order = backend.trade.order(orderId);
        assertEquals(1, order.getIntValue("orderState"));
        // Once paid, the order's outstanding payment is 0.0.
        assertEquals(0.0, order.getDoubleValue("payment"), 0.001);
    }

    @Test
    public void openedWhileTheNetworkIsDownThePayPasswordIsStillAskedFor() {
        String orderId = unpaidOrder("13911000014", "p06", 1);
        Context app = RuntimeEnvironment.getApplication();
        // The current mobile and wifi infos are saved first so that they can be put back after the
        // screen has been created offline.
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = net.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // The screen opens with what the order detail passes; the user info never comes.
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, new Intent(app, PayOrderActivity.class)
                .putExtra("uid", app.getSharedPreferences("user", 0).getString("uid", null))
                .putExtra("orderIds", new String[] {orderId}).putExtra("balanceAmount", 500.0)
                .putExtra("totalAmount", backend.trade.order(orderId).getDoubleValue("amount"))).setup().get();
        // Restored before paying, so the pay calls and the password check still go through.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        pay.findViewById(R.id.chk_use_balance).performClick();
        pay.findViewById(R.id.tv_submit_pay).performClick();
        confirmPayPassword("123456");
        PaySuccessActivity success = follow(pay, PaySuccessActivity.class);
        assertEquals(1, backend.trade.order(orderId).getIntValue("orderState"));

        // Opened without order ids, the order button opens the order list.
        success = Robolectric.buildActivity(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class)).setup().get();
        success.findViewById(R.id.tv_order_detail).performClick();
        assertEquals(MyOrdersListActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
