/*
 * Tests the order list with its five state tabs, the order detail screen and the logistics screen.
 * Orders are created on the test backend, and both the screens and the backend's orderState are
 * checked. Helpers make a buyer with an address and pay password, create unpaid or balance-paid
 * orders of product p09, and read the state back through getOrder; shipping and receipt are driven
 * by backend calls. Each tab's ListView and pull-down view are reached by reflection on their
 * field names, and every list ends in a footer row that rows() leaves out. The confirmation
 * dialogs here carry the confirming action on the negative button.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.activity.PayOrderActivity;
import com.f2c.changjiw.comment.CommentActivity;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.my.ApplicationRefundHarvestedAct;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.MyLogisticsActivity;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.f2c.changjiw.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My orders by state, load more, cancel, pay, confirm receipt, logistics and the order detail. */
public class MyOrdersTest extends AppTest {

    /** Signs the user in with an address in Hangzhou; returns {uid, address id}. */
    private String[] buyer(String phone) {
        String uid = signIn(phone);
        String addr = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"王五\","
                + "\"userMobile\":\"" + phone + "\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}"))
                .getJSONObject("data").getString("refrenceId");
        // Setting the pay password here lets paid() call balancePay with the same value.
        backend.user.user(uid).put("payPwd", "123456");
        return new String[] {uid, addr};
    }

    /** An unpaid order of count of the SKU; returns its id. */
    private String order(String[] buyer, String sku, int count) {
        // Each order holds one line of product p09 with the given SKU and count. The first id in
        // orderIds is returned, which assumes one order per call.
        return JSON.parseObject(backend.call("cj_trade", "createOrder", "{\"uid\":\"" + buyer[0] + "\",\"addrId\":\"" + buyer[1]
                + "\",\"items\":[{\"products\":[{\"refrenceId\":\"p09\",\"skuId\":\"" + sku + "\",\"count\":" + count + "}]}]}"))
                .getJSONObject("data").getJSONArray("orderIds").getString(0);
    }

    /**
     * Pays a one-piece order from balance with payType 1; a paid order reads orderState 1.
     */
    private String paid(String[] buyer, String sku) {
        String id = order(buyer, sku, 1);
        backend.call("cj_trade", "balancePay", "{\"uid\":\"" + buyer[0] + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":500,\"orderIds\":[\"" + id + "\"]}");
        return id;
    }

    /**
     * States seen in these tests: 1 after balance payment, 3 after receipt, 4 after cancel.
     */
    private int state(String id) {
        return JSON.parseObject(backend.call("cj_trade", "getOrder", "{\"id\":\"" + id + "\"}")).getJSONObject("data").getIntValue("orderState");
    }

    /** The order list as the My tab opens it on a tab ("0" all .. "4" to review). */
    private MyOrdersListActivity orders(String uid, String tab) {
        // The ORDER extra picks the opening tab as a string, matching the My tab's rows. Waiting
        // lets the first page load before the list is returned.
        MyOrdersListActivity list = Robolectric.buildActivity(MyOrdersListActivity.class,
                new Intent().putExtra("ORDER", tab).putExtra("uid", uid)).setup().get();
        waitForReplies();
        return list;
    }

    private ListView page(MyOrdersListActivity list, int tab) {
        // The field name comes from the tab index: tab 0 gives page01ListView, tab 4
        // page05ListView.
        return ReflectionHelpers.getField(list, "page0" + (tab + 1) + "ListView");
    }

    private int rows(ListView lv) {
        // Assumes the footer is always the last adapter entry, so a tab with no orders gives 0.
        return lv.getAdapter().getCount() - 1; // the footer
    }

    private View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Tabs are children of the top bar in index order. Clicking one requests that tab's orders,
     * hence the wait.
     */
    private void clickTab(MyOrdersListActivity list, int tab) {
        ((ViewGroup) list.findViewById(R.id.Myorder_topContentView)).getChildAt(tab).performClick();
        waitForReplies();
    }

    private void confirm() {
        // Clicks the negative button, which carries the confirm action in these dialogs, then
        // waits for the backend's answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForReplies();
    }

    @Test
    public void ordersFromTheMyTabByState() {
        String[] buyer = buyer("13912000001");
        String unpaid = order(buyer, "p09-s1", 2);
        String shipped = paid(buyer, "p09-s2");
        // One unpaid order of two pieces and one paid, shipped order, so the My tab shows one to
        // pay and one to receive.
        backend.trade.ship(shipped, "sf", "SF1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        View my = MyFragment.getInstance().getView();
        assertEquals("1", text(my, R.id.tv_pendingpayment_num));
        assertEquals("1", text(my, R.id.tv_receiptgoods_num));

        my.findViewById(R.id.myallorder).performClick();
        MyOrdersListActivity list = follow(main, MyOrdersListActivity.class);
        assertEquals("全部订单", text(list, R.id.MyOrder_titleNameView));
        ListView all = page(list, 0);
        assertEquals(2, rows(all));
        // Newest first: the shipped order, created second, is row 0.
        View first = row(all, 0);
        assertEquals("待收货", text(first, R.id.Adapter_orderStateView));
        assertEquals("共1个项目", text(first, R.id.Adapter_projectNumView));
        assertEquals("待付款", text(row(all, 1), R.id.Adapter_orderStateView));
        assertEquals("￥138.0", text(row(all, 1), R.id.Adapter_allPriceView));

        // To pay: pay opens the pay screen for this order; cancel closes it.
        clickTab(list, 1);
        ListView toPay = page(list, 1);
        assertEquals(1, rows(toPay));
        View payRow = row(toPay, 0);
        // The pay button (click1) starts the pay screen with the order id array and the order's
        // total. getNextStartedActivity takes that intent off the queue, so later reads see only
        // newer starts.
        payRow.findViewById(R.id.Adapter_click1View).performClick();
        waitForReplies();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringArrayExtra("orderIds")[0]);
        assertEquals(138.0, pay.getDoubleExtra("totalAmount", 0), 0.001);
        // Cancel (click0) takes effect only after confirm(); the row then leaves the tab and the
        // backend marks the order 4.
        payRow.findViewById(R.id.Adapter_click0View).performClick();
        confirm();
        assertEquals("成功取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(toPay));
        assertEquals(4, state(unpaid));

        // To receive: logistics, then confirm receipt.
        clickTab(list, 3);
        View receiveRow = row(page(list, 3), 0);
        // On the to-receive tab, click0 shows logistics instead of cancel.
        assertEquals("查看物流", text(receiveRow, R.id.Adapter_click0View));
        receiveRow.findViewById(R.id.Adapter_click0View).performClick();
        MyLogisticsActivity logistics = follow(list, MyLogisticsActivity.class);
        assertEquals("顺丰速运", text(logistics, R.id.logistics_company));
        assertEquals("SF1001", text(logistics, R.id.waybill_id));
        ListView events = logistics.findViewById(R.id.list_order_logistics);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("顺丰速运已揽件，运单号：SF1001", text(row(events, 0), R.id.describe));
        // The timeline view draws one point per logistics event, so its count equals the list's 2
        // entries.
        assertEquals(2, (int) ReflectionHelpers.getField(logistics.findViewById(R.id.tv_timelines), "timelineCount"));
        // The confirm-receipt button is click1 of the row built earlier; after confirmation the
        // order moves to state 3 and on to the review tab.
        receiveRow.findViewById(R.id.Adapter_click1View).performClick();
        confirm();
        assertEquals("成功确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(3, state(shipped));

        // To review: the review screen gets the order and its items; a row opens the detail.
        clickTab(list, 4);
        ListView toReview = page(list, 4);
        View reviewRow = row(toReview, 0);
        assertEquals("评价", text(reviewRow, R.id.Adapter_click1View));
        reviewRow.findViewById(R.id.Adapter_click1View).performClick();
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the order id and its single item in a serializable model, plus
        // come=true.
        ModelOrdersRefrenceId model = (ModelOrdersRefrenceId) review.getSerializableExtra("RefrenceId");
        assertEquals(shipped, model.getOrderId());
        assertEquals(1, model.getOrderItem().size());
        assertTrue(review.getBooleanExtra("come", false));
        // Clicking the row itself, as a list item click, opens the detail with the order id under
        // ORDERID.
        toReview.performItemClick(reviewRow, 0, 0);
        assertEquals(shipped, shadowOf(list).getNextStartedActivity().getStringExtra("ORDERID"));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsActions() {
        String[] buyer = buyer("13912000002");
        String unpaid = order(buyer, "p09-s3", 1);
        MyOrdersListActivity list = orders(buyer[0], "0");
        ListView all = page(list, 0);
        // Opens the detail of the only order through the list's item click.
        all.performItemClick(row(all, 0), 0, 0);
        MyOrderDetailActivity detail = follow(list, MyOrderDetailActivity.class);
        assertEquals("待付款", text(detail, R.id.OrderDetail_statesView));
        assertEquals("王五", text(detail, R.id.tv_contact));
        assertEquals("浙江省杭州市西湖区文三路1号", text(detail, R.id.tv_address));
        assertEquals("杭州织锦服饰厂", text(detail, R.id.OrderDetail_comNameView));
        assertEquals("￥69.0", text(detail, R.id.OrderDetail_paymentView));
        ViewGroup logs = detail.findViewById(R.id.OrderDetail_timeLayoutView);
        assertEquals(2, logs.getChildCount());
        assertEquals("订单编号：", text(logs.getChildAt(0), R.id.OrderDetail_timeTitleView));
        // The first time-log row holds the order number, which the pay screen must later receive
        // as order_content_id.
        String serial = text(logs.getChildAt(0), R.id.OrderDetail_createTimeView);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn_view).getVisibility());
        // The note is updated by a countdown. Waiting over a second of real time and then running
        // the main looper's queued work lets a tick reach the screen before its wording is
        // checked.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(detail.getMainLooper()).idle();
        assertTrue(text(detail, R.id.OrderDetail_noteView).endsWith("后,订单失效,请尽快结算"));

        detail.findViewById(R.id.tv_pay_order).performClick();
        waitForReplies();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(serial, pay.getStringExtra("order_content_id"));
        assertEquals(unpaid, pay.getStringArrayExtra("orderIds")[0]);
        // Cancelling from the detail closes the screen once confirmed and sets state 4.
        detail.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals(4, state(unpaid));

        // A received order: after-sale per item and the review entry.
        String received = paid(buyer, "p09-s3");
        backend.trade.ship(received, "zto", "ZT2002");
        backend.call("cj_trade", "receiptOrder", "{\"uid\":\"" + buyer[0] + "\",\"id\":\"" + received + "\"}");
        detail = Robolectric.buildActivity(MyOrderDetailActivity.class, new Intent().putExtra("ORDERID", received)).setup().get();
        waitForReplies();
        assertEquals("订单交易成功,待评价", text(detail, R.id.OrderDetail_statesView));
        // Items are the children of OrderDetail_layoutView. The first item's after-sale button
        // passes a refund bean of type 1 with the item's sale price of 69.0.
        View item = ((ViewGroup) detail.findViewById(R.id.OrderDetail_layoutView)).getChildAt(0);
        assertEquals("申请售后", text(item, R.id.tv_apply_refund));
        item.findViewById(R.id.tv_apply_refund).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApplicationRefundHarvestedAct.class.getName(), refund.getComponent().getClassName());
        ModelRefundBean bean = (ModelRefundBean) refund.getSerializableExtra("ModelRefundBean");
        assertEquals(1, bean.getType());
        assertEquals(69.0, bean.getSalePrice(), 0.001);
        // The order-level comment button opens the review screen for this order.
        detail.findViewById(R.id.OrderDetail_commentBtView).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(received, ((ModelOrdersRefrenceId) review.getSerializableExtra("RefrenceId")).getOrderId());
    }

    @Test
    public void leavingAnUnpaidOrderStopsItsCountdown() throws Exception {
        String[] buyer = buyer("13912000006");
        ActivityController<MyOrderDetailActivity> ctl = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("ORDERID", order(buyer, "p09-s3", 1))).setup();
        waitForReplies();
        // Runs the screen through pause, stop and destroy. Idling afterwards flushes work already
        // queued, so the note read next is the last value shown.
        ctl.pause().stop().destroy();
        shadowOf(ctl.get().getMainLooper()).idle();
        String note = text(ctl.get(), R.id.OrderDetail_noteView);
        // After 1.5 s, longer than the 1.1 s that produced a tick above, the note must be
        // unchanged, which holds only if leaving the screen stopped the countdown.
        Thread.sleep(1500);
        shadowOf(ctl.get().getMainLooper()).idle();
        assertEquals(note, text(ctl.get(), R.id.OrderDetail_noteView));
    }

    @Test
    public void loadMoreAddsThePageAndRefreshStartsOver() {
        String[] buyer = buyer("13912000003");
        // Twelve unpaid orders are more than one page of ten.
        for (int i = 0; i < 12; i++) {
            order(buyer, "p09-s4", 1);
        }
        MyOrdersListActivity list = orders(buyer[0], "1");
        ListView toPay = page(list, 1);
        assertEquals(10, rows(toPay));
        // pullDown02View belongs to tab 1, like page02ListView.
        PullDownView pull = ReflectionHelpers.getField(list, "pullDown02View");
        // With ten rows shown, the footer is adapter position 10. Clicking it loads the next page,
        // and its two orders are appended for 12.
        View footer = toPay.getAdapter().getView(10, null, toPay);
        footer.performClick();
        waitForReplies();
        assertEquals(12, rows(toPay));
        assertEquals("查看更多", text(footer, R.id.pulldown_footer_text));

        // Pull down and let go: the first page again.
        long t = SystemClock.uptimeMillis();
        // One gesture sharing downTime t: down at y 0, moves to 100 and then 2000, and up at 2000,
        // 10 ms apart. The long downward drag and release trigger a refresh, which reloads only
        // the first page, so the list goes from 12 rows back to 10.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
        waitForReplies();
        assertEquals(10, rows(toPay));
    }

    @Test
    public void aLateReplyForAnotherTabLeavesTheTabOnShow() {
        String[] buyer = buyer("13912000004");
        order(buyer, "p09-s4", 1);
        paid(buyer, "p09-s4");
        // Opens on tab 2, where only the paid order appears.
        MyOrdersListActivity list = orders(buyer[0], "2");
        assertEquals(1, rows(page(list, 2)));
        assertEquals("待发货", text(row(page(list, 2), 0), R.id.Adapter_orderStateView));

        // The reply to the "all" tab's request, as the request path delivers it, comes in last.
        Handler handle = ReflectionHelpers.getField(list, "handle");
        Message late = handle.obtainMessage(100);
        Bundle reply = new Bundle();
        // A real getOrders reply for status -1 (the all tab), first page of ten, holding both
        // orders. Had it replaced the shown tab's data, the row count would be 2, not 1.
        reply.putString("HTTP_RESP_DATA", backend.call("cj_trade", "getOrders", "{\"uid\":\"" + buyer[0] + "\",\"status\":-1,\"i\":0,\"s\":10}"));
        late.setData(reply);
        handle.sendMessage(late);
        waitForReplies();
        assertEquals(1, rows(page(list, 2)));
        assertEquals("待发货", text(row(page(list, 2), 0), R.id.Adapter_orderStateView));
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheRefusal() {
        String[] buyer = buyer("13912000005");
        String id = order(buyer, "p09-s1", 1);
        // The list loads while the order is unpaid; paying it on the backend afterwards leaves the
        // row offering cancel.
        MyOrdersListActivity list = orders(buyer[0], "1");
        backend.call("cj_trade", "balancePay", "{\"uid\":\"" + buyer[0] + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":500,\"orderIds\":[\"" + id + "\"]}");
        ListView toPay = page(list, 1);
        // The backend refuses to cancel a paid order. Its reason is toasted, the row stays, and
        // the state stays 1.
        row(toPay, 0).findViewById(R.id.Adapter_click0View).performClick();
        confirm();
        assertEquals("只有待付款的订单可以取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(toPay));
        assertEquals(1, state(id));
    }
}
