/*
 * Drives the home web view and the screens it opens (subject, shop, goods detail, the my-tab
 * pages, join and explain) by handing each BridgeWebView a JSON message as its page would. Each
 * test then checks which activity was started and which URL each web view loaded. page and bare
 * build the {"data":{"op":...,"params":[...]}} message with callback id "cb". next pops the next
 * started intent from the Robolectric shadow and checks its class, open launches that screen with
 * the intent, and tokenUrl builds the expected address. main must be set, through start() or a
 * controller, before tokenUrl, next(main, ...) or loaded(main, ...) is called, since they read it.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.f2c.changjiw.activity.ExplainActivity;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.ShopActivity;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.index.IndexFragment;
import com.f2c.changjiw.index.SubjectActivity;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.my.JoinActivity;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyCouponActivity;
import com.f2c.changjiw.my.MyDescriptionActivity;
import com.f2c.changjiw.my.MyFavoriteActivity;
import com.f2c.changjiw.my.MyFinanceActivity;
import com.f2c.changjiw.my.MyOnionActivity;
import com.f2c.changjiw.my.RecommedFriend;
import com.f2c.changjiw.my.UpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.URLEncoder;

/** The home tab and the web screens, driven through their bridge ops. */
public class WebScreensTest extends AppTest {

    /**
     * Set by start() or by a test's own controller; tokenUrl reads preferences and resources
     * through it, so it is null, and tokenUrl fails, until one of those has run.
     */
    private MainActivity main;

    /**
     * setup() takes the activity through create, start and resume, so the home web view has loaded
     * its first URL before a test reads it.
     */
    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        return main;
    }

    /** Sends a message to the screen's bridge handler as the page does. */
    private static void page(Activity screen, int webId, String op, String param) {
        ((BridgeWebView) screen.findViewById(webId)).handleMessageFromPage("changjiwDataInteractionCallback",
                "{\"data\":{\"op\":\"" + op + "\",\"params\":[\"" + param + "\"]}}", "cb");
    }

    /** Sends op as the page does when it passes no params. */
    private static void bare(Activity screen, int webId, String op) {
        ((BridgeWebView) screen.findViewById(webId)).handleMessageFromPage("changjiwDataInteractionCallback",
                "{\"data\":{\"op\":\"" + op + "\",\"params\":[]}}", "cb");
    }

    /**
     * Only the most recent loadUrl is seen here; a reload is counted separately through
     * getReloadInvocations, as the home tab test does.
     */
    private static String loaded(Activity screen, int webId) {
        return shadowOf((BridgeWebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    /**
     * With no stored token, getString gives "", so the result contains "?t=&url=", which the login
     * tests look for. URLEncoder turns "/Activity/Subject/12" into "%2FActivity%2FSubject%2F12"
     * and a space into "+".
     */
    private String tokenUrl(String page) throws Exception {
        String token = main.getSharedPreferences("user", 0).getString("token", "");
        return main.getString(R.string.h5_token_url) + "?t=" + URLEncoder.encode(token, "UTF-8") + "&url="
                + URLEncoder.encode(page, "UTF-8") + "&os=1";
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so calls see started
     * activities in order. If nothing was started it returns null and getComponent throws, failing
     * the test.
     */
    private Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screen is built from the captured intent, so it gets exactly the extras the sender put.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * ProductDetail, ActivitySub and FactoryDetail ops each open their screen; subject and shop
     * pages also take setTitle. The category button opens the sliding menu, and refresh reloads
     * the home page.
     */
    @Test
    public void homeTabOpensGoodsSubjectsAndShops() throws Exception {
        // Signing in before start makes the very first home URL carry the token.
        signIn("13906000001");
        start();
        assertEquals(tokenUrl(main.getString(R.string.h5_home)), loaded(main, R.id.wvIndex));

        page(main, R.id.wvIndex, "ProductDetail", "p01");
        Intent detail = next(main, GoodsDetailActivity.class);
        // The op's single param becomes the refrenceId of the Product passed under
        // "goodsinfo_to_detail".
        assertEquals("p01", ((Product) detail.getSerializableExtra("goodsinfo_to_detail")).getRefrenceId());

        page(main, R.id.wvIndex, "ActivitySub", "12");
        Intent sub = next(main, SubjectActivity.class);
        // The param "12" is appended to "/Activity/Subject/" and the path is wrapped in the token
        // URL.
        assertEquals(tokenUrl("/Activity/Subject/12"), sub.getStringExtra("url"));
        SubjectActivity subject = open(SubjectActivity.class, sub);
        assertEquals(sub.getStringExtra("url"), loaded(subject, R.id.wvSubject));
        // This title is shown until the page sends setTitle.
        assertEquals("专题活动", title(subject));
        page(subject, R.id.wvSubject, "setTitle", "夏日专题");
        assertEquals("夏日专题", title(subject));
        // An op sent without params does no harm.
        bare(main, R.id.wvIndex, "ActivitySpecialSell");
        // Called only to take this intent off the queue, so the following next calls see later
        // intents; it still shows the bare op opens a subject screen.
        next(main, SubjectActivity.class);
        // No assertion follows; the call only must not throw.
        bare(subject, R.id.wvSubject, "setTitle");

        // A subject page opening another subject passes no op or param.
        page(subject, R.id.wvSubject, "ActivitySub", "13");
        // The nested screen is opened from the intent the first subject started, and it loads
        // subject 13 with the token.
        SubjectActivity nested = open(SubjectActivity.class, next(subject, SubjectActivity.class));
        assertEquals(tokenUrl("/Activity/Subject/13"), loaded(nested, R.id.wvSubject));

        page(subject, R.id.wvSubject, "FactoryDetail", "f1");
        ShopActivity shop = open(ShopActivity.class, next(subject, ShopActivity.class));
        // A shop opened from a subject page loads "/Factory/Detail/" plus the param,
        // token-wrapped.
        assertEquals(tokenUrl("/Factory/Detail/f1"), loaded(shop, R.id.wvShop));
        page(shop, R.id.wvShop, "setTitle", "一号工厂");
        assertEquals("一号工厂", title(shop));
        page(shop, R.id.wvShop, "ProductDetail", "p02");
        next(shop, GoodsDetailActivity.class);
        bare(shop, R.id.wvShop, "setTitle");

        // The category button opens the sliding menu rather than a new screen.
        main.findViewById(R.id.index_btn_category).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        IndexFragment.getInstance().onRefresh();
        // onRefresh's work runs only once the main looper is idled, so the reload count is read
        // after it. Exactly one reload is expected.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, shadowOf((BridgeWebView) main.findViewById(R.id.wvIndex)).getReloadInvocations());
    }

    @Test
    public void homePageFollowsLoginAndLogout() throws Exception {
        // The controller is kept so the test can drive pause and resume later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitForReplies();
        String home = main.getString(R.string.h5_home);
        assertEquals(tokenUrl(home), loaded(main, R.id.wvIndex));
        // Nobody has signed in yet, so the token part is empty.
        assertTrue(loaded(main, R.id.wvIndex).contains("?t=&"));

        signIn("13906000002");
        // After a pause and resume the home view must load again with the new token, not keep the
        // first URL.
        controller.pause().resume();
        assertTrue(!loaded(main, R.id.wvIndex).contains("?t=&"));
        assertEquals(tokenUrl(home), loaded(main, R.id.wvIndex));

        // Clearing the "user" preferences drops the token, so the next resume loads the
        // empty-token URL again.
        main.getSharedPreferences("user", 0).edit().clear().commit();
        controller.pause().resume();
        assertEquals(tokenUrl(home), loaded(main, R.id.wvIndex));
        assertTrue(loaded(main, R.id.wvIndex).contains("?t=&"));
    }

    @Test
    public void commonPagesKeepTheTokenOnTheSiteAndSubjectsReloadAfterLogin() throws Exception {
        start();
        // An address off the app's own host is passed on unchanged, without the token wrapper.
        page(main, R.id.wvIndex, "H5Common", "http://example.org/news");
        assertEquals("http://example.org/news", next(main, SubjectActivity.class).getStringExtra("url"));
        page(main, R.id.wvIndex, "H5Common", "http://127.0.0.1:18081/Notice");
        Intent own = next(main, SubjectActivity.class);
        assertEquals(tokenUrl("http://127.0.0.1:18081/Notice"), own.getStringExtra("url"));
        assertEquals("店铺首页", title(open(SubjectActivity.class, own)));

        // AdvertWeek "7" opens "/Activity/Long/7".
        page(main, R.id.wvIndex, "AdvertWeek", "7");
        SubjectActivity subject = open(SubjectActivity.class, next(main, SubjectActivity.class));
        // The Login op starts LoginActivity for a result rather than a plain start.
        page(subject, R.id.wvSubject, "Login", "");
        IntentForResult login = shadowOf(subject).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        signIn("13906000003");
        // The sign-in happens before the result is delivered, so the reload that follows picks up
        // the new token.
        shadowOf(subject).receiveResult(login.intent, 20001, new Intent());
        assertTrue(!loaded(subject, R.id.wvSubject).contains("?t=&"));
        assertEquals(tokenUrl("/Activity/Long/7"), loaded(subject, R.id.wvSubject));
    }

    @Test
    public void myTabScreensLoadTheirPagesWithTheToken() throws Exception {
        signIn("13906000004");
        start();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        // Each row is the view to click, the expected screen, its web view id, and the page
        // resource. Several screens share wvCoupon.
        Object[][] rows = {
            {R.id.ll_myassert, MyFinanceActivity.class, R.id.wvMyFinance, R.string.h5_my_finances},
            {R.id.ll_coupon, MyCouponActivity.class, R.id.wvCoupon, R.string.h5_my_coupons},
            {R.id.ll_onion, MyOnionActivity.class, R.id.wvCoupon, R.string.h5_my_onions},
            {R.id.layout_mycollect, MyFavoriteActivity.class, R.id.wvFavorite, R.string.h5_my_favorite},
            {R.id.vip_explain, MyDescriptionActivity.class, R.id.wvCoupon, R.string.h5_introduce},
            {R.id.friend, RecommedFriend.class, R.id.wvCoupon, R.string.h5_my_friend},
        };
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // row[1] is typed Object, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[1], next(main, (Class<?>) row[1]));
            int web = (Integer) row[2];
            assertEquals(tokenUrl(main.getString((Integer) row[3])), loaded(screen, web));
            if (screen instanceof RecommedFriend) {
                assertEquals("我的好友", title(screen));
            }
            // The description and friend screens answer PremiumMember by opening UpgradeActivity.
            // The others are checked through setTitle instead.
            if (screen instanceof MyDescriptionActivity || screen instanceof RecommedFriend) {
                page(screen, web, "PremiumMember", "");
                next(screen, UpgradeActivity.class);
            } else {
                page(screen, web, "setTitle", "标题" + web);
                assertEquals("标题" + web, title(screen));
            }
            // An op the page sends without params does no harm; My onions ignores it.
            bare(screen, web, "PremiumMember");
            // The title set by the earlier setTitle is still shown, so the bare op left it
            // unchanged.
            if (screen instanceof MyOnionActivity) {
                assertEquals("标题" + web, title(screen));
            }
        }
    }

    @Test
    public void goodsDetailAndCartOpenJoinShopAndExplain() throws Exception {
        signIn("13906000005");
        start();
        Product product = new Product();
        product.setRefrenceId("p01");
        // The detail screen is opened directly with a Product whose refrenceId is "p01".
        GoodsDetailActivity detail = open(GoodsDetailActivity.class,
                new Intent().putExtra("goodsinfo_to_detail", product));
        waitForReplies();
        detail.findViewById(R.id.btn_join).performClick();
        JoinActivity join = open(JoinActivity.class, next(detail, JoinActivity.class));
        // The join screen loads the level_explain page wrapped in the token URL.
        assertEquals(tokenUrl(main.getString(R.string.level_explain)), loaded(join, R.id.wvCoupon));
        page(join, R.id.wvCoupon, "PremiumMember", "");
        next(join, UpgradeActivity.class);

        detail.findViewById(R.id.btn_shop).performClick();
        ShopActivity shop = open(ShopActivity.class, next(detail, ShopActivity.class));
        // The shop opened from the goods detail loads a plain address, without the token wrapper,
        // unlike one opened from a subject page.
        assertEquals("http://127.0.0.1:18081/Factory/Detail/f1", loaded(shop, R.id.wvShop));

        main.findViewById(R.id.tab_rb_cart).performClick();
        waitForReplies();
        main.findViewById(R.id.explain).performClick();
        ExplainActivity explain = open(ExplainActivity.class, next(main, ExplainActivity.class));
        // The explain page is loaded as a plain address too.
        assertEquals("http://127.0.0.1:18081/Level/Explain", loaded(explain, R.id.wv_explain));
        page(explain, R.id.wv_explain, "AdvertWeek", "7");
        // From the explain screen, AdvertWeek hands the subject screen a plain address, not a
        // token-wrapped one.
        assertEquals("http://127.0.0.1:18081/Activity/Long/7",
                next(explain, SubjectActivity.class).getStringExtra("url"));
    }
}
