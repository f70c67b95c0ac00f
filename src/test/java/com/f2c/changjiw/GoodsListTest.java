/*
 * Tests the goods list screen: sort tabs, opening a product, the filter popup, the favourite heart
 * and loading the next page on scroll. The list is opened from intents shaped like those of the
 * left menu or a keyword search, and the tests check the grid contents and the activities started.
 * Favourites are also checked in the backend's user store. The next-page request is checked
 * through the request log that ShadowLog records under the tag httpRequestCode.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.my.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The goods list with its sort tabs, load more, filter popup, favourites and top buttons. */
public class GoodsListTest extends AppTest {

    /** The list as the left menu opens it: 女装 with its subcategory 连衣裙. */
    private GoodsListActivity openFromMenu() {
        // Reads the category tree from the backend and passes its first top category, with that
        // category's first subcategory, as the two extras the left menu sends.
        List<Category> tree = JSON.parseArray(JSON.parseObject(backend.call("cj_product", "getCategories", "{}"))
                .getString("data"), Category.class);
        return open(new Intent().putExtra("category", tree.get(0)).putExtra("subCategory", tree.get(0).getCategories().get(0)));
    }

    private GoodsListActivity open(Intent intent) {
        // setClass fills in the component, so callers may pass a bare Intent holding only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        waitForReplies();
        return list;
    }

    private static void tap(GoodsListActivity list, int id) {
        list.findViewById(id).performClick();
        waitForReplies();
    }

    private static String title(GridView grid, int row) {
        // row is a child index of the grid, which counts visible views only, so it matches the
        // list position only while the grid is scrolled to the top.
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sortsOpensAProductAndTheTopButtons() {
        // MainActivity is built first so it already exists when the cart button finishes the list.
        // The later pause and resume let it show the cart fragment that button asked for.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        GoodsListActivity list = openFromMenu();
        GridView grid = list.findViewById(R.id.gridView1);
        assertEquals("连衣裙", ((TextView) list.findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals(5, grid.getCount());
        // Two taps on the price tab give two different first items, so the tab switches sort
        // direction. The default tab restores the first title.
        tap(list, R.id.btn_price);
        assertEquals("高腰A字半身裙 百褶中裙", title(grid, 0));
        tap(list, R.id.btn_price);
        assertEquals("真丝印花连衣裙 气质中长款", title(grid, 0));
        tap(list, R.id.btn_sales_volume);
        assertEquals("针织背心连衣裙 半身裙两件套", title(grid, 0));
        tap(list, R.id.btn_default);
        assertEquals("碎花雪纺连衣裙 夏季收腰长裙", title(grid, 0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p01", ((Product) detail.getSerializableExtra("goodsinfo_to_detail")).getRefrenceId());
        tap(list, R.id.img_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        tap(list, R.id.btnMsg);
        // The message button with no signed-in user starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        tap(list, R.id.btnCart);
        assertTrue(list.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        main.pause().resume();
        assertTrue(CartFragment.getInstance().isVisible());
    }

    @Test
    public void filterByPriceAndCategoryKeepsEveryDiscountTypeAndReopensOnOneTap() {
        GoodsListActivity list = openFromMenu();
        tap(list, R.id.btn_filter);
        View popup = latestPopup().getContentView();
        // The second group of the popup's category list holds a grid. Its item 1 chooses T恤, which
        // replaces 连衣裙 as the category shown once the filter is applied.
        GridView categories = ((ExpandableListView) popup.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.gridview);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        ((EditText) popup.findViewById(R.id.et_low_price)).setText("60");
        ((EditText) popup.findViewById(R.id.et_high_price)).setText("150");
        popup.findViewById(R.id.tv_confirm).performClick();
        waitForReplies();

        GridView grid = list.findViewById(R.id.gridView1);
        assertEquals("T恤", ((TextView) list.findViewById(R.id.tv_category_name)).getText().toString());
        // T恤 from 60 to 150 holds four products; the hoodie is the one with a discount type of its own.
        assertEquals(4, grid.getCount());
        assertEquals("连帽加绒卫衣 女款宽松", ((Product) grid.getItemAtPosition(1)).getProductTitle());
        // A sort tab keeps the filter.
        tap(list, R.id.btn_sales_volume);
        // The sort tab keeps both the category and the price bounds: four products remain, only
        // reordered.
        assertEquals(4, grid.getCount());
        assertEquals("情侣款纯棉T恤 印字短袖", ((Product) grid.getItemAtPosition(0)).getProductTitle());
        // Confirming closes the popup, and a single tap on the filter button shows it again.
        assertTrue(!latestPopup().isShowing());
        tap(list, R.id.btn_filter);
        assertTrue(latestPopup().isShowing());
        // A lone "." is no price bound: every T恤 shows.
        popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.et_low_price)).setText(".");
        popup.findViewById(R.id.tv_confirm).performClick();
        waitForReplies();
        assertEquals(5, grid.getCount());
        assertEquals("T恤", ((TextView) list.findViewById(R.id.tv_category_name)).getText().toString());
    }

    @Test
    public void heartAsksForLoginThenAddsAndRemovesTheFavourite() {
        String uid = signIn("13907000001");
        // Clearing the "user" preferences leaves the app signed out even though the backend
        // account exists. The heart tap must therefore ask for login first.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
        GoodsListActivity list = open(new Intent().putExtra("keywords", "衬衫"));
        GridView grid = list.findViewById(R.id.gridView1);
        grid.getChildAt(0).findViewById(R.id.iv_favorite).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_uid)).setText("13907000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        waitForReplies();
        // The login result is handed back to the list by hand. Only after this does the next heart
        // tap act on the favourite.
        shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        grid.getChildAt(0).findViewById(R.id.iv_favorite).performClick();
        waitForReplies();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.user.favoriteId(uid, "p10"));
        // The heart view is looked up again after each reply instead of keeping the old reference,
        // since the grid may rebuild its rows.
        ImageView heart = grid.getChildAt(0).findViewById(R.id.iv_favorite);
        assertEquals(R.drawable.fav_icon1, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitForReplies();
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.user.favoriteId(uid, "p10"));
        heart = grid.getChildAt(0).findViewById(R.id.iv_favorite);
        assertEquals(R.drawable.fav_icon0, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPage() {
        GoodsListActivity list = openFromMenu();
        GridView grid = list.findViewById(R.id.gridView1);
        // Each pass is one upward drag (down at y 300, moves to 200 and 100, up three seconds
        // later) followed by a wait. The loop stops once the last item is visible.
        while (grid.getLastVisiblePosition() < grid.getCount() - 1) {
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 200, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 100, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 100, 0));
            waitForReplies();
        }
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("httpRequestCode");
        // Logged requests read as the resource id of the request, a colon, then its JSON body. The
        // check takes the text after the first colon.
        String last = sent.get(sent.size() - 1).msg;
        assertTrue(last, last.startsWith(R.string.product_getProducts + ":"));
        // The last request must be getProducts with i of 1 and s of 50.
        assertEquals(1, JSON.parseObject(last.substring(last.indexOf(':') + 1)).getIntValue("i"));
        assertEquals(50, JSON.parseObject(last.substring(last.indexOf(':') + 1)).getIntValue("s"));
        // The stand-in's 5 dresses fit in the first page: the second adds none and repeats none.
        assertEquals(5, grid.getCount());
    }
}
