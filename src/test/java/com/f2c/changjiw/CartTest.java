/*
 * Tests the cart tab against the in-process backend: ticking lines, shops or everything and the
 * totals this gives, settling, editing colour, size and count, refusing a change that exceeds the
 * stock, deleting only after confirmation, and the logged-out state. Lines are seeded with addCar,
 * and the cart is opened through MainActivity's tab button. Shop and line views are rebuilt from
 * the ExpandableListAdapter on each call, so they reflect its current state. Backend state is
 * checked through stored.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.f2c.changjiw.activity.ExplainActivity;
import com.f2c.changjiw.activity.SubmitOrderActivity;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.cart.ModifyCarActivity;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart tab, with its colour/size and count editing. */
public class CartTest extends AppTest {

    /**
     * Adding a SKU that is already in the cart raises that line's count, as the refresh step shows
     * going from x2 to x3.
     */
    private void add(String uid, String pid, String skuId, int count) {
        backend.call("cj_trade", "addCar", "{\"uid\":\"" + uid + "\",\"pid\":\"" + pid + "\",\"skuId\":\"" + skuId
                + "\",\"count\":" + count + "}");
    }

    /**
     * The backend returns the cart grouped by shop, each shop with an items array.
     */
    private JSONArray stored(String uid) {
        return JSON.parseObject(backend.call("cj_trade", "getCars", "{\"uid\":\"" + uid + "\"}")).getJSONArray("data");
    }

    /**
     * Builds MainActivity and switches to the cart tab. If nobody has signed in, this shows the
     * logged-out view.
     */
    private ActivityController<MainActivity> openCart() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        main.get().findViewById(R.id.tab_rb_cart).performClick();
        waitForReplies();
        return main;
    }

    /**
     * The fragment instance belongs to the activity from openCart, because AppTest clears it
     * before each test.
     */
    private View cartView(int id) {
        return CartFragment.getInstance().getView().findViewById(id);
    }

    private ExpandableListView list() {
        return (ExpandableListView) cartView(R.id.Cart_exListView);
    }

    private View shop(int group) {
        // Builds a fresh shop view, expanded, with no recycled view.
        return list().getExpandableListAdapter().getGroupView(group, true, null, list());
    }

    private View item(int group, int child) {
        return list().getExpandableListAdapter().getChildView(group, child, false, null, list());
    }

    @Test
    public void tickItemsShopsOrAllAndSettle() {
        String uid = signIn("13908000001");
        add(uid, "p01", "p01-s2", 2);
        add(uid, "p02", "p02-s1", 1);
        add(uid, "p03", "p03-s1", 3);
        ActivityController<MainActivity> ctl = openCart();
        MainActivity main = ctl.get();
        // The three products fall into two shops: p01 and p02 in shop 0, p03 in shop 1.
        assertEquals(2, list().getExpandableListAdapter().getGroupCount());
        assertEquals("杭州织锦服饰厂", text(shop(0), R.id.Adapter_comNameView));
        View first = item(0, 0);
        assertEquals("碎花雪纺连衣裙 夏季收腰长裙", text(first, R.id.Adapter_productNameView));
        assertEquals("红色 M", text(first, R.id.Adapter_colorSizeView));
        assertEquals("￥199.0", text(first, R.id.Adapter_salePriceView));
        assertEquals("x2", text(first, R.id.Adapter_saleNumView));

        // An item, then the second shop: price x count of what is ticked.
        first.findViewById(R.id.check_box).performClick();
        // The first line alone gives 199.0 × 2 = 398.00, and the total is shown with two decimals.
        assertEquals("￥398.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));
        // Ticking a shop ticks all its lines: shop 1 adds 477.00 to reach 875.00. The settle label
        // counts ticked lines (2), not units (2 + 3 = 5).
        shop(1).findViewById(R.id.Adapter_chekbox).performClick();
        assertEquals("￥875.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));
        assertEquals("结算(2)", text(cartView(R.id.ll_bottom_view), R.id.tv_settle_account));

        cartView(R.id.tv_settle_account).performClick();
        // Settling sends only the ticked lines, grouped by shop: shop 0 carries just p01-s2 even
        // though p02 is also in it, and the second group carries shop id "f2".
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(uid, settle.getStringExtra("uid"));
        assertTrue(settle.getBooleanExtra("fromCart", false));
        @SuppressWarnings("unchecked")
        List<ResGetCars> ticked = (List<ResGetCars>) settle.getSerializableExtra("cartItemList");
        assertEquals(2, ticked.size());
        assertEquals(1, ticked.get(0).getItems().size());
        assertEquals("p01-s2", ticked.get(0).getItems().get(0).getSkuId());
        assertEquals("f2", ticked.get(1).getRefrenceId());

        // All, then one item off again: the all box follows.
        CheckBox all = (CheckBox) cartView(R.id.Cars_chekbox);
        // Ticking the all box ticks every line: 875.00 plus p02's 329.00 gives 1204.00. Unticking
        // p02 brings the total back to 875.00 and clears the all box.
        all.performClick();
        assertEquals("￥1204.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));
        item(0, 1).findViewById(R.id.check_box).performClick();
        assertFalse(all.isChecked());
        assertEquals("￥875.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));

        // Pull to refresh: the same SKU added elsewhere adds to its count.
        add(uid, "p01", "p01-s2", 1);
        // The refresh reloads the cart: the merged line reads x3, and all ticks are cleared, so
        // the total falls to 0.00.
        CartFragment.getInstance().onRefresh();
        waitForReplies();
        assertEquals("x3", text(item(0, 0), R.id.Adapter_saleNumView));
        assertEquals("￥0.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));

        // The member explanation for an ordinary member.
        cartView(R.id.explain).performClick();
        // The explanation link starts ExplainActivity, and the close button hides the prompt.
        assertEquals(ExplainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        cartView(R.id.btn_close).performClick();
        assertEquals(View.GONE, cartView(R.id.prompt).getVisibility());
    }

    /** Picks item k of attribute group g on the colour/size screen. */
    private void pick(ModifyCarActivity modify, int g, int k) {
        // Each child of ModifyCar_layoutView is an attribute group. Child 1 of a group holds rows
        // of three options, and child 0 of each row holds the option views. For k = 4 this gives
        // row 1 and position 1.
        ViewGroup group = (ViewGroup) ((ViewGroup) modify.findViewById(R.id.ModifyCar_layoutView)).getChildAt(g);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) group.getChildAt(1)).getChildAt(k / 3)).getChildAt(0);
        row.getChildAt(k % 3).performClick();
    }

    private ModifyCarActivity edit(MainActivity main) {
        // Opens the editor for the first line of the first shop.
        item(0, 0).findViewById(R.id.Adapter_modifyBtView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyCarActivity.class.getName(), next.getComponent().getClassName());
        ModifyCarActivity modify = Robolectric.buildActivity(ModifyCarActivity.class, next).setup().get();
        waitForReplies();
        return modify;
    }

    @Test
    public void editColourAndCountFromTheCart() {
        String uid = signIn("13908000002");
        add(uid, "p01", "p01-s2", 2);
        ActivityController<MainActivity> ctl = openCart();
        ModifyCarActivity modify = edit(ctl.get());
        // The current colour and size are shown and picked: changing the colour alone keeps the size.
        assertEquals("红色", text(modify.getWindow().getDecorView(), R.id.tv_color));
        assertEquals("M", text(modify.getWindow().getDecorView(), R.id.tv_size));
        // Picking the second colour while keeping size M selects SKU p01-s5, and the add button
        // raises the count from 2 to 3 before submit.
        pick(modify, 0, 1);
        modify.findViewById(R.id.ModifyCar_addView).performClick();
        modify.findViewById(R.id.ModifyCar_submitBtView).performClick();
        waitForReplies();
        assertEquals("选择成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        assertEquals("p01-s5", stored(uid).getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("skuId"));

        ctl.pause().resume();
        waitForReplies();
        // After the resume reload, the line shows the new colour and the new count.
        assertEquals("蓝色 M", text(item(0, 0), R.id.Adapter_colorSizeView));
        assertEquals("x3", text(item(0, 0), R.id.Adapter_saleNumView));
    }

    @Test
    public void aChangePastTheStockIsRefusedAndKeepsTheCart() {
        String uid = signIn("13908000003");
        add(uid, "p01", "p01-s2", 1);
        // A line of the SKU chosen, whose count together with the edited line's passes its stock.
        int stock = backend.product.sku("p01", "p01-s5").getIntValue("stock");
        add(uid, "p01", "p01-s5", stock);
        ModifyCarActivity modify = edit(openCart().get());
        pick(modify, 0, 1);
        modify.findViewById(R.id.ModifyCar_submitBtView).performClick();
        waitForReplies();
        // The toast includes the stock number, the editor stays open, and both lines are left as
        // they were.
        assertEquals("库存不足，仅剩" + stock + "件", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        JSONArray items = stored(uid).getJSONObject(0).getJSONArray("items");
        assertEquals(2, items.size());
        assertEquals("p01-s2", items.getJSONObject(0).getString("skuId"));
        assertEquals(stock, items.getJSONObject(1).getIntValue("number"));
    }

    @Test
    public void deleteOnlyAfterConfirming() {
        String uid = signIn("13908000004");
        add(uid, "p01", "p01-s1", 1);
        add(uid, "p03", "p03-s1", 1);
        openCart();
        // A line in shop 0 is ticked first, so the test can check that the reload after the delete
        // clears the ticks.
        item(0, 0).findViewById(R.id.check_box).performClick();
        item(1, 0).findViewById(R.id.Adapter_delectBtView).performClick();
        // The negative button cancels the delete, so both lines remain on the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForReplies();
        assertEquals(2, stored(uid).size());

        item(1, 0).findViewById(R.id.Adapter_delectBtView).performClick();
        // Confirming deletes the line and reloads the cart, which leaves one shop.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("成功删除商品!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(uid).size());
        assertEquals(1, list().getExpandableListAdapter().getGroupCount());
        // The reloaded cart comes unticked, and so does the total.
        assertFalse(((CheckBox) item(0, 0).findViewById(R.id.check_box)).isChecked());
        assertEquals("￥0.00", text(cartView(R.id.ll_bottom_view), R.id.Cars_totalPriceView));
        assertEquals("结算(0)", text(cartView(R.id.ll_bottom_view), R.id.tv_settle_account));
    }

    @Test
    public void loggedOutSeesTheEmptyCartAndReachesLogin() {
        // No one has signed in, so the cart shows its empty view and hides the bottom bar.
        ActivityController<MainActivity> ctl = openCart();
        MainActivity main = ctl.get();
        assertEquals(View.VISIBLE, cartView(R.id.Cart_noDataView).getVisibility());
        assertEquals(View.GONE, cartView(R.id.ll_bottom_view).getVisibility());
        // The back-home button switches the tabs to the index tab.
        cartView(R.id.tv_back_home).performClick();
        assertEquals(R.id.tab_rb_index, ((RadioGroup) main.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId());

        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        // Only checks that LoginActivity is started; the test then signs in directly instead of
        // running that screen.
        MyFragment.getInstance().getView().findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back from logging in, the cart loads.
        String uid = signIn("13908000005");
        add(uid, "p03", "p03-s2", 1);
        // The resume and the cart tab click make the cart load for the newly signed-in user.
        ctl.pause().resume();
        main.findViewById(R.id.tab_rb_cart).performClick();
        waitForReplies();
        assertEquals(View.GONE, cartView(R.id.Cart_noDataView).getVisibility());
        assertEquals("灰色 M", text(item(0, 0), R.id.Adapter_colorSizeView));
    }
}
