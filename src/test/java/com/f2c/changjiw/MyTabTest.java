/*
 * Checks the My tab of the main screen. With a signed-in user it shows the profile, balances and
 * order counts from the backend, and each row starts its screen with the right extras. Without a
 * user, each of the checked rows leads to login instead. A click is judged by the next activity
 * the main screen started after the queue was cleared, so a click that starts nothing yields null.
 * One test synchronises on the backend while clicking to show that the header does nothing until
 * the user's replies arrive.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.my.ChangingOrRefundingListActivity;
import com.f2c.changjiw.my.CouponActivity;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyCouponActivity;
import com.f2c.changjiw.my.MyDescriptionActivity;
import com.f2c.changjiw.my.MyFavoriteActivity;
import com.f2c.changjiw.my.MyFinanceActivity;
import com.f2c.changjiw.my.MyMessageActivity;
import com.f2c.changjiw.my.MyOnionActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.f2c.changjiw.my.MyShareOrderActivity;
import com.f2c.changjiw.my.PersonalFileActivity;
import com.f2c.changjiw.my.RecommedFriend;
import com.f2c.changjiw.my.SetActivity;
import com.f2c.changjiw.my.UpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The My tab shows the user's info, assets and order counts, and every row opens its screen. */
public class MyTabTest extends AppTest {

    /**
     * Waits once after setup for the main screen's own requests and again after the tab switch for
     * the My tab's.
     */
    private MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        return main;
    }

    /**
     * Clearing the queue first means the intent returned comes from this click only, or is null
     * when nothing started.
     */
    private static Intent click(MainActivity main, int id) {
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOpensEveryRow() {
        String uid = signIn("13909000011");
        // createOrder needs an address id, and the unpaid order it makes gives the pending-payment
        // count of 1.
        String address = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid
                + "\",\"userName\":\"张三\",\"userMobile\":\"13909000011\",\"userAddress\":\"1号\",\"areaNo\":330102}"))
                .getJSONObject("data").getString("refrenceId");
        backend.call("cj_trade", "createOrder", "{\"uid\":\"" + uid + "\",\"addrId\":\"" + address
                + "\",\"items\":[{\"products\":[{\"refrenceId\":\"p01\",\"skuId\":\"p01-s1\",\"count\":1}]}]}");
        MainActivity main = myTab();

        assertEquals("13909000011", text(main, R.id.tv_uid));
        assertEquals("普通用户", text(main, R.id.tv_level));
        assertEquals("500.0", text(main, R.id.tv_balance));
        assertEquals("200.0", text(main, R.id.tv_coupon));
        assertEquals("1200", text(main, R.id.tv_onion));
        assertEquals("您可升级为小葱会员，享受奖励", text(main, R.id.prompt));
        assertEquals("1", text(main, R.id.tv_pendingpayment_num));
        // A zero count is hidden with INVISIBLE, not GONE, so its space is kept.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_tobeshipped_num).getVisibility());
        // Once loaded, the tab stores the user's invite code in the "user" preferences, opened
        // with mode 0 (private).
        assertEquals(backend.user.user(uid).getString("inviteCode"), main.getSharedPreferences("user", 0).getString("inviteCode", null));

        // The five order rows open the order list with ORDER "0" to "4" in row order, the tab
        // indices of that screen, plus the uid.
        int[] orderRows = {R.id.myallorder, R.id.pendingpayment, R.id.tobeshipped, R.id.receiptgoods, R.id.evaluated};
        for (int i = 0; i < orderRows.length; i++) {
            Intent orders = click(main, orderRows[i]);
            assertEquals(MyOrdersListActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(String.valueOf(i), orders.getStringExtra("ORDER"));
            assertEquals(uid, orders.getStringExtra("uid"));
        }
        // Pairs of row id and the screen its click must start; the id is boxed as an Integer,
        // hence the casts below.
        Object[][] rows = {{R.id.returngoods, ChangingOrRefundingListActivity.class},
                {R.id.layout_mycollect, MyFavoriteActivity.class}, {R.id.myshyorder, MyShareOrderActivity.class},
                {R.id.layout_myMessage, MyMessageActivity.class}, {R.id.mycomments, CouponActivity.class},
                {R.id.ll_coupon, MyCouponActivity.class}, {R.id.ll_myassert, MyFinanceActivity.class},
                {R.id.ll_onion, MyOnionActivity.class}, {R.id.friend, RecommedFriend.class},
                {R.id.layout_logined, PersonalFileActivity.class}, {R.id.iv_set, SetActivity.class},
                {R.id.level_up, UpgradeActivity.class}, {R.id.vip_explain, MyDescriptionActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), click(main, (Integer) row[0]).getComponent().getClassName());
        }
        // Besides opening the profile, the header passes the onion count and the level code read
        // from the user.
        Intent profile = click(main, R.id.layout_logined);
        assertEquals(1200, profile.getIntExtra("my_onions", 0));
        assertEquals("d", profile.getStringExtra("my_level"));
    }

    @Test
    public void theHeaderOpensTheProfileOnceTheRepliesAreIn() {
        signIn("13909000012");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stand-in answers nothing while it is held, so the user's replies are still out.
        synchronized (backend) {
            main.findViewById(R.id.tab_rb_my).performClick();
            // Running the main looper applies the tab switch, so the header is already visible,
            // yet clicking it starts nothing while the replies are out.
            shadowOf(main.getMainLooper()).idle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logined).getVisibility());
            assertNull(click(main, R.id.layout_logined));
        }
        // Once the replies are in, the same click opens the profile.
        waitForReplies();
        assertEquals(PersonalFileActivity.class.getName(), click(main, R.id.layout_logined).getComponent().getClassName());
    }

    @Test
    public void loggedOutRowsLeadToLogin() {
        // Nobody signs in here, so the logged-out header shows and the VIP area is gone.
        MainActivity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_not_logined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vip_show).getVisibility());
        // Each of these rows must start the login screen instead of its own.
        int[] rows = {R.id.tv_login, R.id.myallorder, R.id.pendingpayment, R.id.returngoods, R.id.layout_mycollect,
                R.id.myshyorder, R.id.layout_myMessage, R.id.mycomments, R.id.ll_coupon, R.id.ll_myassert,
                R.id.ll_onion, R.id.friend};
        for (int row : rows) {
            assertEquals(LoginActivity.class.getName(), click(main, row).getComponent().getClassName());
        }
    }
}
