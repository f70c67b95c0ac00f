/*
 * Tests submitting orders from the cart or through buy now, with addresses, shop coupons, member
 * prices and the payment ways. Each test signs in a new user, sets up addresses, cart lines or
 * levels straight through the backend, and then drives SubmitOrderActivity. It checks the shown
 * prices and then the orders and balances the backend keeps. Results from child screens are handed
 * back by hand with receiveResult. The static helpers confirmPayPassword and buyNow are
 * package-visible, so other tests can share them.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.activity.PayFailActivity;
import com.f2c.changjiw.activity.PaySuccessActivity;
import com.f2c.changjiw.activity.SubmitOrderActivity;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.my.AddShipAddressActivity;
import com.f2c.changjiw.my.CouponActivity;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.PayPassModActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Submit an order from the cart or buy now, and pay it. */
public class SubmitOrderTest extends AppTest {

    /** Types the pay password into the popup the screen opened and confirms it. */
    static void confirmPayPassword(String pwd) {
        // Works on the popup shown last in the whole application, so it must be called right after
        // the screen opens the pay-password popup and before any other popup appears.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_pay_password)).setText(pwd);
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming sends the payment, so the helper waits for its reply before the caller checks
        // the next screen.
        waitForReplies();
    }

    /**
     * Adds straight through the backend and returns its raw reply; count is written into the JSON
     * as a number, not a string.
     */
    private String addToCart(String uid, String pid, String skuId, int count) {
        return backend.call("cj_trade", "addCar", "{\"uid\":\"" + uid + "\",\"pid\":\"" + pid + "\",\"skuId\":\""
                + skuId + "\",\"count\":" + count + "}");
    }

    /**
     * Passes status -1 as the filter and returns the "data" array of the reply.
     */
    private JSONArray orders(String uid) {
        return JSON.parseObject(backend.call("cj_trade", "getOrders", "{\"uid\":\"" + uid + "\",\"status\":-1}"))
                .getJSONArray("data");
    }

    @Test
    public void settleTheCartWriteNotesAndPayWithTheBalance() {
        String uid = signIn("13911000001");
        // The pay password is stored on the backend user before the screen opens, so the password
        // popup can accept "123456".
        backend.user.user(uid).put("payPwd", "123456");
        backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"张三\","
                + "\"userMobile\":\"13911000099\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}");
        addToCart(uid, "p04", "p04-s1", 1);
        addToCart(uid, "p04", "p04-s3", 2);
        addToCart(uid, "p06", "p06-s1", 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_cart).performClick();
        waitForReplies();
        View cart = CartFragment.getInstance().getView();
        // The select-all checkbox picks every cart line before settling, so both shops go to the
        // submit screen.
        cart.findViewById(R.id.Cars_chekbox).performClick();
        cart.findViewById(R.id.tv_settle_account).performClick();
        SubmitOrderActivity submit = follow(main, SubmitOrderActivity.class);

        assertEquals("张三", text(submit, R.id.tv_contact));
        LinearLayout shops = submit.findViewById(R.id.ll_order_detail);
        // Two shops give two order blocks, one per shop.
        assertEquals(2, shops.getChildCount());
        // Each line at its own SKU's price: 89 + 2 x 99; postage 8 from Guangdong to Zhejiang is 12.
        View f2 = shops.getChildAt(0);
        assertEquals("广州衣尚制衣厂", text(f2, R.id.tv_shop_name));
        assertEquals("￥287.00", text(f2, R.id.tv_subtotal));
        assertEquals("12.0", text(f2, R.id.tv_postage));
        // The total is 346 while the first shop alone is 287 with 12 of postage; the balance shown
        // before paying is 500.
        assertEquals("￥346.00", text(submit, R.id.tv_real_payment));
        assertEquals("￥500.0", text(submit, R.id.tv_balance));
        ((EditText) f2.findViewById(R.id.et_note)).setText("请尽快发货");

        // The balance is chosen as the payment way before submitting; the password popup then
        // decides the payment.
        submit.findViewById(R.id.chk_use_balance).performClick();
        submit.findViewById(R.id.tv_submit_order).performClick();
        waitForReplies();
        confirmPayPassword("123456");
        PaySuccessActivity success = follow(submit, PaySuccessActivity.class);
        assertEquals("张三", text(success, R.id.tv_contact));
        assertEquals("￥346.00", text(success, R.id.tv_total_amount));

        JSONArray made = orders(uid);
        assertEquals(2, made.size());
        for (Object o : made) {
            // Both shops' orders are paid: paying from the balance sets orderState to 1 on every
            // order.
            assertEquals(1, ((JSONObject) o).getIntValue("orderState"));
        }
        assertEquals("请尽快发货", backend.trade.order(made.getJSONObject(1).getString("refrenceId")).getString("note"));
        // 346 of goods and 12 of postage came off the balance; the cart is empty.
        assertEquals(142.0, backend.user.user(uid).getDoubleValue("balance"), 0.001);
        assertEquals("[]", JSON.parseObject(backend.call("cj_trade", "getCars", "{\"uid\":\"" + uid + "\"}"))
                .getJSONArray("data").toJSONString());
    }

    /** The intent goods detail's buy now builds: one shop with one product line. */
    static Intent buyNow(String uid, String shopId, String pid, String skuId, int number) {
        // The product line: the product id goes in refrenceId, the SKU in skuId and the amount in
        // number.
        ResGetCarsItem item = new ResGetCarsItem();
        item.setRefrenceId(pid);
        item.setSkuId(skuId);
        item.setNumber(number);
        ResGetCars shop = new ResGetCars();
        shop.setRefrenceId(shopId);
        shop.setItems(new ArrayList<ResGetCarsItem>(Arrays.asList(item)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        intent.putExtra("uid", uid);
        // fromCart false marks this as buy now rather than a cart settlement.
        intent.putExtra("fromCart", false);
        // cartItemList is an ArrayList so the whole shop list can go as one Serializable extra.
        intent.putExtra("cartItemList", new ArrayList<ResGetCars>(Arrays.asList(shop)));
        return intent;
    }

    @Test
    public void buyNowAddAnAddressTakeAShopCouponAndPayByAlipayWhichFails() {
        String uid = signIn("13911000002");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                buyNow(uid, "f1", "p01", "p01-s1", 2)).setup().get();
        waitForReplies();
        // A new user has no address, so the add-address row shows instead of the choose row.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.ll_add_address).getVisibility());
        View shop = ((LinearLayout) submit.findViewById(R.id.ll_order_detail)).getChildAt(0);
        // Two of SKU p01-s1 at 199 each give 398.
        assertEquals("￥398.00", text(shop, R.id.tv_subtotal));

        // The add screen saves the address and answers 70001: prices are asked again, not added twice.
        submit.findViewById(R.id.ll_add_address).performClick();
        // The add screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent add = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(AddShipAddressActivity.class.getName(), add.getComponent().getClassName());
        // The address is saved through the backend before the result is delivered, as if the add
        // screen had saved it.
        backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"李四\","
                + "\"userMobile\":\"13911000098\",\"areaNo\":440104,\"userAddress\":\"天河路2号\"}");
        // Result code 70001 makes the screen load addresses and prices again; the subtotal stays
        // 398 rather than doubling to 796.
        shadowOf(submit).receiveResult(add, 70001, new Intent());
        waitForReplies();
        assertEquals(View.VISIBLE, submit.findViewById(R.id.ll_choose_address).getVisibility());
        shop = ((LinearLayout) submit.findViewById(R.id.ll_order_detail)).getChildAt(0);
        assertEquals("￥398.00", text(shop, R.id.tv_subtotal));
        assertEquals("￥398.00", text(submit, R.id.tv_real_payment));

        // The shop's coupon: 20 off over 199 (the platform red packet is not a shop coupon).
        shop.findViewById(R.id.ll_shop_coupon).performClick();
        CouponActivity coupons = follow(submit, CouponActivity.class);
        ListView available = coupons.findViewById(R.id.lv_available_coupon);
        // Only one coupon is offered, for 20, because the list holds this shop's coupons only.
        assertEquals(1, available.getAdapter().getCount());
        assertEquals("20", text(available.getAdapter().getView(0, null, available), R.id.tv_coupon_amount));
        available.performItemClick(null, 0, 0);
        // The coupon screen's result code and intent are passed back to the submit screen by hand,
        // as the system would.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent,
                shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-￥20.0", text(shop, R.id.tv_shop_coupon));
        // 398 minus the 20 coupon gives 378.
        assertEquals("￥378.00", text(submit, R.id.tv_real_payment));

        // Alipay: the Ping++ stand-in answers unpaid, so the fail screen opens; the order waits to be paid.
        submit.findViewById(R.id.chk_use_alipay).performClick();
        submit.findViewById(R.id.tv_submit_order).performClick();
        waitForReplies();
        PayFailActivity fail = follow(submit, PayFailActivity.class);
        // The fail screen shows the reason it got, "fail".
        assertEquals("fail", text(fail, R.id.tv_fail_reason));
        JSONObject order = orders(uid).getJSONObject(0);
        assertEquals(0, order.getIntValue("orderState"));
        // The unpaid order has orderState 0 and a payment of 378, so the coupon was applied to the
        // stored order too.
        assertEquals(378.0, backend.trade.order(order.getString("refrenceId")).getDoubleValue("payment"), 0.001);
        fail.findViewById(R.id.tv_repay).performClick();
        Intent detail = shadowOf(fail).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Repay opens the order's detail screen with its id in the "ORDERID" extra.
        assertEquals(order.getString("refrenceId"), detail.getStringExtra("ORDERID"));
    }

    @Test
    public void aMemberPaysVipPricesAndWithoutAPayPasswordIsSentToSetOne() {
        String uid = signIn("13911000003");
        backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"王五\","
                + "\"userMobile\":\"13911000097\",\"areaNo\":330106,\"userAddress\":\"文三路3号\"}");
        // A member (level 3, as the My tab stores it) pays the VIP price.
        backend.user.user(uid).put("level", 3);
        // The level is set both on the backend user and in the local "user" preferences, so the
        // screen sees level 3 either way.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putInt("level", 3).commit();
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                buyNow(uid, "f1", "p06", "p06-s1", 1)).setup().get();
        waitForReplies();
        // The member pays 45 for one p06-s1.
        assertEquals("￥45.00", text(submit, R.id.tv_real_payment));
        // The mall-coupon amount the screen shows is 200.0.
        assertEquals("200.0", text(submit, R.id.tv_coupon_amount));
        submit.findViewById(R.id.chk_use_coupon).performClick();
        submit.findViewById(R.id.tv_submit_order).performClick();
        waitForReplies();
        // With no pay password stored, the popup shows a tip instead of asking for the password,
        // and confirming it opens the screen to set one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您当前未设置支付密码！", text(popup.getContentView(), R.id.tv_paypwd_tip));
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        follow(submit, PayPassModActivity.class);
        // The order was still made, at the member price of 45.
        assertEquals(45.0, orders(uid).getJSONObject(0).getDoubleValue("amount"), 0.001);
        // The mall-coupon balance is still 200, because the payment never went through.
        assertEquals(200.0, backend.user.user(uid).getDoubleValue("mallCoupon"), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShopCouponShowsOnItsShopCountsOnceAndIsDroppedWithTheRowsItWasOn() {
        String uid = signIn("13911000004");
        // Shop f1 (199, its coupon: 20 off over 199), then shop f2 (89).
        Intent intent = buyNow(uid, "f1", "p01", "p01-s1", 1);
        ((ArrayList<ResGetCars>) intent.getSerializableExtra("cartItemList")).addAll(
                (ArrayList<ResGetCars>) buyNow(uid, "f2", "p04", "p04-s1", 1).getSerializableExtra("cartItemList"));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        waitForReplies();
        LinearLayout shops = submit.findViewById(R.id.ll_order_detail);
        // 199 + 89 = 288 before any coupon.
        assertEquals("￥288.00", text(submit, R.id.tv_real_payment));

        // Taken from f1's row, then taken again: shown on that row and taken off once.
        for (int i = 0; i < 2; i++) {
            shops.getChildAt(0).findViewById(R.id.ll_shop_coupon).performClick();
            CouponActivity coupons = follow(submit, CouponActivity.class);
            ((ListView) coupons.findViewById(R.id.lv_available_coupon)).performItemClick(null, 0, 0);
            shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent,
                    shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        }
        assertEquals("-￥20.0", text(shops.getChildAt(0), R.id.tv_shop_coupon));
        assertEquals("", text(shops.getChildAt(1), R.id.tv_shop_coupon));
        // 288 minus one 20 coupon gives 268, not 248, so the second pick replaced the first.
        assertEquals("￥268.00", text(submit, R.id.tv_real_payment));

        // An address added: the rows are made anew without the coupon, and the orders go without it.
        submit.findViewById(R.id.ll_add_address).performClick();
        backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"赵六\","
                + "\"userMobile\":\"13911000096\",\"areaNo\":330106,\"userAddress\":\"文三路4号\"}");
        // This time the add screen's intent is taken from the plain started-activity queue, with
        // result code 70001 again making the screen reload.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivity(), 70001, new Intent());
        waitForReplies();
        assertEquals("", text(shops.getChildAt(0), R.id.tv_shop_coupon));
        // The rows were rebuilt without the coupon, so the total is back to 288.
        assertEquals("￥288.00", text(submit, R.id.tv_real_payment));
        submit.findViewById(R.id.chk_use_alipay).performClick();
        submit.findViewById(R.id.tv_submit_order).performClick();
        waitForStart(submit);
        follow(submit, PayFailActivity.class);
        for (Object o : orders(uid)) {
            // None of the orders carries a discount, because the coupon was dropped along with the
            // rows it was on.
            assertEquals(0.0, backend.trade.order(((JSONObject) o).getString("refrenceId")).getDoubleValue("discountFee"), 0);
        }
    }
}
