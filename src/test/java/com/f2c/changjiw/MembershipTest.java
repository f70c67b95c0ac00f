/*
 * Drives the membership upgrade and onion purchase screens through Robolectric, then checks both
 * what the screens show and what the backend's user record holds. Each test signs in a fresh phone
 * number, so the user starts at level 4 ("普通用户") with 1200 onions. It then reaches the upgrade
 * screen through the My tab and acts on it. Lower level numbers are higher memberships: upgrading
 * goes from 4 to 3 to 2.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.my.BuyOnionActivity;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.UpgradeActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Upgrade the membership with onions, and buy onions. */
public class MembershipTest extends AppTest {

    /**
     * Waits after switching to the My tab so the fragment has its user data before the level-up
     * row is clicked; the returned screen is the one that click started.
     */
    private UpgradeActivity upgradeFromMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        MyFragment.getInstance().getView().findViewById(R.id.level_up).performClick();
        return follow(main, UpgradeActivity.class);
    }

    @Test
    public void upgradeToTheFirstLevelWithOnions() {
        String uid = signIn("13911000021");
        // A new user can afford the first level, so cb_1 is preselected and the upgrade button is
        // clickable.
        UpgradeActivity upgrade = upgradeFromMyTab();
        assertEquals("普通用户", text(upgrade, R.id.vip_level));
        assertEquals("1200", text(upgrade, R.id.count));
        assertTrue(((CheckBox) upgrade.findViewById(R.id.cb_1)).isChecked());
        assertTrue(upgrade.findViewById(R.id.up_grade).isClickable());
        upgrade.findViewById(R.id.up_grade).performClick();
        waitForReplies();
        // A successful upgrade closes the screen after the reply.
        assertTrue(upgrade.isFinishing());
        JSONObject user = backend.user.user(uid);
        // Level 4 to 3 costs 1000 onions: 1200 - 1000 leaves 200.
        assertEquals(3, user.getIntValue("level"));
        assertEquals(200, user.getIntValue("onions"));
    }

    @Test
    public void theNextLevelCostsOnlyTheDifference() {
        String uid = signIn("13911000022");
        // Starts at level 3 with 30500 onions. The upgrade to level 2 leaves 1500, a charge of
        // 29000. That is the 30000 a level-4 user needs for level 2 (see the purchase test) less
        // the 1000 that level 3 cost.
        backend.user.user(uid).fluentPut("level", 3).put("onions", 30500);
        UpgradeActivity upgrade = upgradeFromMyTab();
        assertEquals("小葱会员", text(upgrade, R.id.vip_level));
        assertTrue(((CheckBox) upgrade.findViewById(R.id.cb_2)).isChecked());
        upgrade.findViewById(R.id.up_grade).performClick();
        waitForReplies();
        assertTrue(upgrade.isFinishing());
        assertEquals(2, backend.user.user(uid).getIntValue("level"));
        assertEquals(1500, backend.user.user(uid).getIntValue("onions"));
    }

    @Test
    public void buyTheMissingOnionsByAlipayWhichFails() {
        String uid = signIn("13911000023");
        UpgradeActivity upgrade = upgradeFromMyTab();
        // With 1200 onions, choosing level 2 makes the upgrade button unclickable, so the missing
        // onions must be bought.
        upgrade.findViewById(R.id.cb_2).performClick();
        assertFalse(upgrade.findViewById(R.id.up_grade).isClickable());
        upgrade.findViewById(R.id.buy_onion).performClick();
        BuyOnionActivity buy = follow(upgrade, BuyOnionActivity.class);
        // The buy screen preselects its second option to match the chosen level and charges
        // ¥2880.0 for the 30000 - 1200 = 28800 missing onions.
        assertTrue(((CheckBox) buy.findViewById(R.id.cb_2)).isChecked());
        assertEquals("¥2880.0", text(buy, R.id.pay_sum));
        // With no payment method ticked, paying only shows a toast and sends nothing.
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择一种支付方式！", ShadowToast.getTextOfLatestToast());

        buy.findViewById(R.id.chk_use_alipay).performClick();
        buy.findViewById(R.id.tv_pay).performClick();
        waitForReplies();
        assertEquals("支付失败!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed payment changes neither the level nor the onion balance.
        assertEquals(4, backend.user.user(uid).getIntValue("level"));
        assertEquals(1200, backend.user.user(uid).getIntValue("onions"));
    }

    @Test
    public void onionsBoughtByWechatAnsweredPaidAreCredited() {
        String uid = signIn("13911000024");
        UpgradeActivity upgrade = upgradeFromMyTab();
        upgrade.findViewById(R.id.cb_2).performClick();
        upgrade.findViewById(R.id.buy_onion).performClick();
        BuyOnionActivity buy = follow(upgrade, BuyOnionActivity.class);
        buy.findViewById(R.id.chk_use_wechatpay).performClick();
        // Pingpp is told to answer the next payment with "success", so the WeChat payment
        // completes inside the test.
        Pingpp.answerNextPaymentForTest("success");
        buy.findViewById(R.id.tv_pay).performClick();
        // Waits for the buy screen to start its next screen. The credited balance is then 1200 +
        // 28800 = 30000, and the upgrade screen it opens shows that count.
        waitForStart(buy);
        assertEquals(30000, backend.user.user(uid).getIntValue("onions"));
        assertEquals("30000", text(follow(buy, UpgradeActivity.class), R.id.count));
    }
}
