/*
 * Drives the goods detail screen through Robolectric against the backend that AppTest provides.
 * Each test opens a GoodsDetailActivity, either from a bare Product or from the goods list, taps
 * its views and checks the labels, the toasts, the activities it starts and the backend state.
 * Colour and size are picked on the ModifyCarActivity that the detail starts for a result. Its
 * result is handed back by hand, because Robolectric does not route results between activities.
 * Every helper calls waitForReplies after an action, so the assertions see the screen after the
 * backend has answered.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.activity.ShopActivity;
import com.f2c.changjiw.activity.SubmitOrderActivity;
import com.f2c.changjiw.cart.ModifyCarActivity;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.index.SubjectActivity;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.my.JoinActivity;
import com.f2c.changjiw.my.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Goods detail, and colour/size with ModifyCarActivity (p01: 红色/蓝色 by S/M/L). */
public class GoodsDetailTest extends AppTest {

    /**
     * Builds the detail from a Product that carries only its reference id, under the same extra
     * key the list uses. Everything else shown (title, prices, pictures, reviews) must therefore
     * come from the detail request for that id, and for an unknown id that request fails.
     */
    private static GoodsDetailActivity open(String productId) {
        Product product = new Product();
        product.setRefrenceId(productId);
        // setup() moves the activity through create, start and resume. The following
        // waitForReplies lets the detail request answer before the caller reads any view.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsinfo_to_detail", product)).setup().get();
        waitForReplies();
        return detail;
    }

    /**
     * Clicks the view and then waits, so that any request the click sends has been answered when
     * the caller asserts.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        waitForReplies();
    }

    /** Opens the colour/size screen the detail asked for, picks the colour and size cells and submits. */
    private static ModifyCarActivity choose(GoodsDetailActivity detail, int colour, int size, int extra) {
        // getNextStartedActivityForResult removes the request it returns. A caller that must
        // inspect the request first has to use peek, as buyNowAsksForColourAndSizeAndOrdersThatSku
        // does, or this call would find nothing.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ModifyCarActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The chooser is built from the detail's own intent, so it sees the product and SKU extras
        // the detail packed.
        ModifyCarActivity modify = Robolectric.buildActivity(ModifyCarActivity.class, asked.intent).setup().get();
        waitForReplies();
        // Layout assumed by cell(): one child per option group under ModifyCar_layoutView, group 0
        // for colour and group 1 for size.
        LinearLayout groups = modify.findViewById(R.id.ModifyCar_layoutView);
        cell(groups, 0, colour).performClick();
        cell(groups, 1, size).performClick();
        // Each extra tap on the add view raises the quantity by one. Starting from 1, extra 1
        // gives the number 2 that the first test reads back from the cart.
        for (int i = 0; i < extra; i++) {
            modify.findViewById(R.id.ModifyCar_addView).performClick();
        }
        tap(modify, R.id.ModifyCar_submitBtView);
        // The result goes back to the detail only when the submit finished the chooser. If the
        // choice was refused, or the chooser goes on to start another screen itself, the detail
        // gets nothing, and the returned chooser is what the caller inspects.
        if (modify.isFinishing()) {
            shadowOf(detail).receiveResult(asked.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
            waitForReplies();
        }
        return modify;
    }

    /**
     * Each group keeps its cells in its second child, as rows of three. index / 3 picks the row
     * and index % 3 the cell, so index 2 is row 0, cell 2, and index 4 would be row 1, cell 1.
     */
    private static View cell(LinearLayout groups, int group, int index) {
        LinearLayout rows = (LinearLayout) ((LinearLayout) groups.getChildAt(group)).getChildAt(1);
        LinearLayout row = (LinearLayout) ((LinearLayout) rows.getChildAt(index / 3)).getChildAt(0);
        return row.getChildAt(index % 3);
    }

    /**
     * Reads the cart straight from the backend rather than through any screen, so the assertions
     * check what was stored, not what the UI shows.
     */
    private JSONArray cart(String uid) {
        return JSON.parseObject(backend.call("cj_trade", "getCars", "{\"uid\":\"" + uid + "\"}")).getJSONArray("data");
    }

    private static ResGetCarsItem orderedItem(Intent order) {
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // Takes the first item of the first group in the order's cartItemList. The cast is
        // unchecked, so a wrong extra type only fails at this get.
        return ((List<ResGetCars>) order.getSerializableExtra("cartItemList")).get(0).getItems().get(0);
    }

    @Test
    public void showsTheProductFromTheListAndAddsTheChosenSkuToTheCart() {
        String uid = signIn("13907000101");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("keywords", "连衣裙")).setup().get();
        waitForReplies();
        android.widget.GridView grid = list.findViewById(R.id.gridView1);
        // The detail is built from the intent the list actually started, so this test covers the
        // extras passed on the real path from list to detail.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitForReplies();

        assertEquals("碎花雪纺连衣裙 夏季收腰长裙", text(detail, R.id.tv_title));
        assertEquals("￥159.00", text(detail, R.id.tv_price));
        assertEquals("￥199.00", text(detail, R.id.tv_oldPrice));
        assertEquals("包邮", text(detail, R.id.tv_postFee));
        assertEquals("860", text(detail, R.id.tv_saleNum));
        assertEquals("浙江 杭州", text(detail, R.id.tv_area));
        // The page counter shows the total after the slash. It has to agree with the three pager
        // pages asserted next.
        assertEquals("/3", text(detail, R.id.tv_all_page));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("阿杰", text(detail, R.id.tv_comment_username));
        assertEquals("共1人参与评论", text(detail, R.id.tv_comment_person_num));
        BridgeWebView describe = detail.findViewById(R.id.wv_goods_detail);
        assertEquals("http://127.0.0.1:18081/Product/Describe/p01", shadowOf(describe).getLastLoadedUrl());
        // Before anything is added, the in-cart badge is not visible.
        assertTrue(detail.findViewById(R.id.tv_incart).getVisibility() != View.VISIBLE);

        tap(detail, R.id.btn_add_cart);
        // Colour 0 with size 2 and one extra tap: the cart must then hold SKU p01-s3 with number
        // 2.
        choose(detail, 0, 2, 1);
        JSONObject line = cart(uid).getJSONObject(0).getJSONArray("items").getJSONObject(0);
        assertEquals("p01-s3", line.getString("skuId"));
        assertEquals(2, line.getIntValue("number"));
        assertEquals("成功添加至购物车！", ShadowToast.getTextOfLatestToast());
        // The badge now counts the single cart line added above.
        assertEquals("1", text(detail, R.id.tv_incart));
    }

    @Test
    public void aChosenColourAndSizeGoesToAddToCartAndBuyNow() {
        String uid = signIn("13907000102");
        GoodsDetailActivity detail = open("p01");
        tap(detail, R.id.layout_detail_goods_colorsize);
        // The chooser opened from the colour/size row stores its pick on the detail, which shows
        // it and its quantity of 1. The later add-to-cart and buy-now taps reuse that pick without
        // opening the chooser again.
        choose(detail, 1, 1, 0);
        assertEquals("蓝色 M", text(detail, R.id.tv_colorSize));
        assertEquals("1", text(detail, R.id.tv_num));

        tap(detail, R.id.btn_add_cart);
        assertEquals("p01-s5", cart(uid).getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("skuId"));
        tap(detail, R.id.btn_buy_now);
        // Buy now with a stored pick goes straight to SubmitOrderActivity and carries the SKU's
        // price.
        ResGetCarsItem item = orderedItem(shadowOf(detail).getNextStartedActivity());
        assertEquals("p01-s5", item.getSkuId());
        assertEquals(199.0, item.getPrice(), 0);
    }

    @Test
    public void buyNowAsksForColourAndSizeAndOrdersThatSku() {
        signIn("13907000103");
        GoodsDetailActivity detail = open("p01");
        tap(detail, R.id.btn_buy_now);
        // peek leaves the request in place, so choose() below can still take it and build a second
        // chooser from the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(detail).peekNextStartedActivityForResult();
        ModifyCarActivity modify = Robolectric.buildActivity(ModifyCarActivity.class, asked.intent).setup().get();
        // Submitting with no cell picked is refused with a toast, and that chooser stays open.
        tap(modify, R.id.ModifyCar_submitBtView);
        assertEquals("请选择颜色和尺码!", ShadowToast.getTextOfLatestToast());

        modify = choose(detail, 0, 2, 0);
        // After a valid pick in the buy-now flow, the chooser itself starts the order, so the
        // intent is read from the chooser and not from the detail.
        Intent order = shadowOf(modify).getNextStartedActivity();
        ResGetCarsItem item = orderedItem(order);
        assertEquals("p01-s3", item.getSkuId());
        assertEquals("红色 L", item.getColorSize());
        assertEquals("杭州织锦服饰厂", ((List<ResGetCars>) order.getSerializableExtra("cartItemList")).get(0).getComName());
    }

    @Test
    public void aMemberBuysAtTheNormalPriceWhereTheProductHasNoVipPrice() {
        signIn("13907000106");
        // Level 3 is written into the "user" preferences, so the app treats the signed-in user as
        // that member level.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putInt("level", 3).commit();
        JSONObject p01 = backend.product.product("p01");
        // JSONObject.put returns the previous value, so the seeded vipPrice can be restored in
        // finally and later tests see the seed unchanged.
        Object vipPrice = p01.put("vipPrice", 0.0);
        try {
            GoodsDetailActivity detail = open("p01");
            tap(detail, R.id.btn_buy_now);
            ModifyCarActivity modify = choose(detail, 0, 2, 0);
            // A vipPrice of 0.0 makes the chooser and the order fall back to the normal price of
            // 199.0.
            assertEquals("￥199.0", text(modify, R.id.ModifyCar_salePriceView));
            assertEquals(199.0, orderedItem(shadowOf(modify).getNextStartedActivity()).getPrice(), 0);
        } finally {
            p01.put("vipPrice", vipPrice);
        }
    }

    @Test
    public void favouriteAndReviewLikeFollowTheUser() {
        String uid = signIn("13907000104");
        // The favourite is stored in the backend before the detail opens, so the detail's "已收藏"
        // label can only come from what the detail request reports.
        backend.call("cj_user", "addFavorite", "{\"uid\":\"" + uid + "\",\"type\":0,\"id\":\"p01\"}");
        // Opened with a bare product (as a web page's ProductDetail link opens it): the detail knows the favourite.
        GoodsDetailActivity detail = open("p01");
        assertEquals("已收藏", text(detail, R.id.tv_collect));
        tap(detail, R.id.btn_collect);
        assertEquals("收藏", text(detail, R.id.tv_collect));
        // Tapping the collect button again removes the favourite in the backend, not just the
        // label.
        assertNull(backend.user.favoriteId(uid, "p01"));

        assertEquals("1人", text(detail, R.id.tv_favorite_num));
        // Each tap on the like icon toggles it: 1人 to 2人, back to 1人, then 2人 again. After three
        // taps the backend must report assess.checked as true.
        tap(detail, R.id.iv_comm_num);
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2人", text(detail, R.id.tv_favorite_num));
        tap(detail, R.id.iv_comm_num);
        assertEquals("1人", text(detail, R.id.tv_favorite_num));
        tap(detail, R.id.iv_comm_num);
        assertEquals("2人", text(detail, R.id.tv_favorite_num));
        assertTrue(JSON.parseObject(backend.call("cj_product", "getProduct", "{\"id\":\"p01\",\"uid\":\"" + uid + "\"}"))
                .getJSONObject("data").getJSONObject("assess").getBooleanValue("checked"));
    }

    @Test
    public void linksShareAndLoginFirstForALoggedOutUser() {
        GoodsDetailActivity detail = open("p01");
        // While signed out, each of these five buttons starts LoginActivity.
        // getNextStartedActivity removes what it returns, so each pass of the loop sees only its
        // own tap.
        for (int id : new int[] {R.id.btn_add_cart, R.id.btn_buy_now, R.id.btn_collect, R.id.btn_join, R.id.message}) {
            tap(detail, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // The shop and review pages open without signing in. The shop address is built from the
        // product's factory and the review address from the product id.
        tap(detail, R.id.btn_shop);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18081/Factory/Detail/f1", shop.getStringExtra("url"));
        tap(detail, R.id.btn_comment);
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18081/Product/Assess/p01", reviews.getStringExtra("url"));

        signIn("13907000105");
        // Once signed in, the same join button now opens JoinActivity instead of the login screen.
        tap(detail, R.id.btn_join);
        assertEquals(JoinActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // In touch mode no view holds focus: the share panel still opens.
        tap(detail, R.id.more_menu);
        // Share runs through the more menu, then the share item, then the friends button in the
        // popup, then the positive button of the confirm dialog. The success toast only appears
        // after the reply is awaited.
        tap(detail, R.id.share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_friends).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tap(detail, R.id.return_main);
        // Going back to the main screen starts MainActivity and also finishes the detail.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withoutTheDetailTheProductTapsDoNothing() {
        signIn("13907000106");
        // There is no p99: the detail request fails, and only the reviews page (by the product id) opens.
        GoodsDetailActivity detail = open("p99");
        for (int id : new int[] {R.id.btn_shop, R.id.btn_collect, R.id.btn_add_cart, R.id.btn_buy_now,
                R.id.layout_detail_goods_colorsize, R.id.iv_comm_num}) {
            // With no detail loaded, each of these taps starts no activity.
            tap(detail, id);
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        tap(detail, R.id.btn_comment);
        assertEquals("http://127.0.0.1:18081/Product/Assess/p99", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        tap(detail, R.id.more_menu);
        tap(detail, R.id.share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_friends).performClick();
        // Sharing without a detail never reaches the confirm dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
