/*
 * Covers refund requests before and after shipment through the order detail, the refund list
 * reached from the My tab, and the refund detail with its log, countdown, edit and cancel buttons.
 * The order helpers create and pay real orders through backend calls, and apply files a refund
 * directly, so a test can start at any refund state. Seller actions (agree, refuse, receive the
 * return) go straight to backend.trade, after which the screens are refreshed by pullDown, a
 * pause/resume or a new build. List and log adapters end with a load-more footer row, so their
 * counts are taken minus one. Each test uses its own phone, and refund(uid) reads that user's
 * first refund.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.my.ApplicationRefundAct;
import com.f2c.changjiw.my.ApplicationRefundHarvestedAct;
import com.f2c.changjiw.my.ChangingOrRefundingDetailActivity;
import com.f2c.changjiw.my.ChangingOrRefundingListActivity;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.ReturnGoodActivity;
import com.f2c.changjiw.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Refunds before and after shipment, their list and detail, editing, cancelling, the return. */
public class RefundTest extends AppTest {

    /** SKUs of p19 taken in turn, so the stand-in's stock lasts (it is shared by every test of the run). */
    private static int sku;

    /** A paid order of one p19 (199.0, free postage) for the user, paid from the balance; shipped if asked. */
    private String order(String uid, boolean shipped) {
        // One item by default.
        return order(uid, shipped, 1);
    }

    /** The same with count of the p19. */
    private String order(String uid, boolean shipped, int count) {
        // A fresh address is made for each order, because createOrder needs an address id.
        String addr = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"张三\","
                + "\"userMobile\":\"13913000099\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}")).getJSONObject("data").getString("refrenceId");
        backend.user.user(uid).put("payPwd", "123456");
        // The SKU cycles through p19-s1 to p19-s4: sku 0 gives s1, sku 3 gives s4, sku 4 gives s1
        // again, and the static counter keeps cycling across tests.
        String orderId = JSON.parseObject(backend.call("cj_trade", "createOrder", "{\"uid\":\"" + uid + "\",\"addrId\":\"" + addr
                + "\",\"items\":[{\"products\":[{\"refrenceId\":\"p19\",\"skuId\":\"p19-s" + (sku++ % 4 + 1) + "\",\"count\":" + count + "}]}]}"))
                .getJSONObject("data").getJSONArray("orderIds").getString(0);
        // The balance pays 199 per item, e.g. 398 for two; the pay password set above must match.
        backend.call("cj_trade", "balancePay", "{\"uid\":\"" + uid + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":" + 199 * count + ",\"orderIds\":[\"" + orderId + "\"]}");
        if (shipped) {
            // Shipping is done on the backend, with a carrier code and waybill number, so the
            // detail then offers the return screen.
            backend.trade.ship(orderId, "sf", "SF100");
        }
        return orderId;
    }

    /**
     * The first row of page 1 (10 per page); each test's user has one refund when this is read.
     */
    private JSONObject refund(String uid) {
        return JSON.parseObject(backend.call("cj_trade", "getRefunds", "{\"uid\":\"" + uid + "\",\"i\":1,\"s\":10}"))
                .getJSONArray("data").getJSONObject(0);
    }

    /**
     * The controller is returned, not just the activity, so that tests can drive pause and resume
     * to make the detail reload.
     */
    private ActivityController<MyOrderDetailActivity> orderDetail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("ORDERID", orderId);
        ActivityController<MyOrderDetailActivity> ctl = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup();
        waitForReplies();
        return ctl;
    }

    /** The refund list as the My tab's returns entry opens it. */
    private ChangingOrRefundingListActivity refundList() {
        // After the My tab is shown, MyFragment.getInstance() is the fragment whose returns entry
        // is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        MyFragment.getInstance().getView().findViewById(R.id.returngoods).performClick();
        return follow(main, ChangingOrRefundingListActivity.class);
    }

    /**
     * Asks the adapter for a new row view, so it reflects the adapter's current data rather than
     * what is drawn on screen.
     */
    private View row(PullDownView pull, int position) {
        ListView list = pull.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags the list down past its header and lets go: a refresh. */
    private void pullDown(PullDownView pull) {
        // Presses at y 100, moves to 150, 300, … 900 and lets go at 900, far enough past the
        // header to trigger a refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 150) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        waitForReplies();
    }

    /**
     * Presses OK on the latest dialog, then waits for any call it starts.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReplies();
    }

    @Test
    public void refundBeforeShipmentThenEditItFromTheDetail() {
        String uid = signIn("13913000001");
        String orderId = order(uid, false);
        ActivityController<MyOrderDetailActivity> orderCtl = orderDetail(orderId);
        MyOrderDetailActivity detail = orderCtl.get();
        // An unshipped order opens the refund-only screen, ApplicationRefundAct.
        detail.findViewById(R.id.tv_apply_refund).performClick();
        ApplicationRefundAct apply = follow(detail, ApplicationRefundAct.class);
        assertEquals("￥199.0", text(apply.getWindow().getDecorView(), R.id.ApplicationRefund_priceView));
        View submit = apply.findViewById(R.id.ApplicationRefund_submitBtView);
        // Without a reason the submit is refused with a toast and nothing is sent.
        submit.performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ApplicationRefund_reasonBtView).performClick();
        // Item 2 is the reason that the detail later shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) apply.findViewById(R.id.ApplicationRefund_instructionsView)).setText("不想等了");
        submit.performClick();
        waitForReplies();
        assertEquals("提交申请成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        JSONObject stored = refund(uid);
        // A new refund is stored in state 1 for the full 199.0.
        assertEquals(1, stored.getIntValue("refundState"));
        assertEquals(199.0, stored.getDoubleValue("itemBackFee"), 0);
        // Pausing and resuming makes the order detail reload, so the item's refund label appears.
        orderCtl.pause().resume();
        waitForReplies();
        assertEquals("待卖家确认", text(detail.getWindow().getDecorView(), R.id.Adapter_refundOfBtView));

        // The list from the My tab, then the row's detail.
        ChangingOrRefundingListActivity list = refundList();
        PullDownView pull = list.findViewById(R.id.ChangingRefunding_pullDownView);
        View row = row(pull, 0);
        assertEquals("退款中", text(row, R.id.AdapterRefunding_orderStateView));
        pull.getListView().performItemClick(row, 0, 0);
        ChangingOrRefundingDetailActivity refund = follow(list, ChangingOrRefundingDetailActivity.class);
        View screen = refund.getWindow().getDecorView();
        assertEquals("待确认退款", text(screen, R.id.OrderDetail_statesView));
        assertEquals("金额：199.0元", text(screen, R.id.OrderDetail_amountView));
        assertEquals("原因：缺货", text(screen, R.id.OrderDetail_reasonView));
        PullDownView logs = refund.findViewById(R.id.RefundLog_pullDownView);
        // One log entry, plus the footer row.
        assertEquals(1, logs.getListView().getAdapter().getCount() - 1);
        assertTrue(text(row(logs, 0), R.id.tv_content).startsWith("买家申请仅退款，金额￥199.0"));

        // Modify: the edit screen loads the application; a lower amount is sent.
        refund.findViewById(R.id.tv_modify_refund).performClick();
        // The edit screen is started for a result; it is built from that intent to load the
        // application.
        Intent edit = shadowOf(refund).getNextStartedActivityForResult().intent;
        ApplicationRefundHarvestedAct modify = Robolectric.buildActivity(ApplicationRefundHarvestedAct.class, edit).setup().get();
        waitForReplies();
        assertEquals("修改申请", text(modify.getWindow().getDecorView(), R.id.RefundHarvested_titleView));
        assertTrue(((CheckBox) modify.findViewById(R.id.only_refund)).isChecked());
        // The reason is read from a static field of the edit screen, not through the built
        // activity.
        assertEquals("缺货", ApplicationRefundHarvestedAct.reasonView.getText().toString());
        EditText amount = modify.findViewById(R.id.RefundHarvested_extistPriceView);
        assertEquals("199.0", amount.getText().toString());
        amount.setText("150");
        modify.findViewById(R.id.RefundHarvested_submitBtView).performClick();
        confirm();
        assertEquals("修改申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(150.0, refund(uid).getDoubleValue("itemBackFee"), 0);

        // The seller agrees: a refund only is paid back at once; the detail shows it after a refresh.
        backend.trade.agreeRefund(stored.getString("refrenceId"));
        pullDown(logs);
        assertEquals("退款成功", text(screen, R.id.OrderDetail_statesView));
        // The note is set after a delay, so the clock is advanced past it and the main looper run.
        SystemClock.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退款完成(完结)", text(screen, R.id.OrderDetail_noteView));
        assertEquals("金额：150.0元", text(screen, R.id.OrderDetail_amountView));
        assertEquals(3, logs.getListView().getAdapter().getCount() - 1);
        // The balance went 500 - 199 at payment, then + 150 refunded: 451.0.
        assertEquals(451.0, backend.user.user(uid).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void returnAfterShipmentWithTheCarrierAndWaybill() {
        String uid = signIn("13913000002");
        MyOrderDetailActivity detail = orderDetail(order(uid, true)).get();
        detail.findViewById(R.id.tv_apply_refund).performClick();
        ApplicationRefundHarvestedAct apply = follow(detail, ApplicationRefundHarvestedAct.class);
        assertEquals("申请退款", text(apply.getWindow().getDecorView(), R.id.RefundHarvested_titleView));
        // For a shipped order the edit screen opens with the return-with-goods type ticked.
        assertTrue(((CheckBox) apply.findViewById(R.id.not_only_refund)).isChecked());
        // The reason list follows the type.
        View reasons = apply.findViewById(R.id.RefundHarvested_reasonBtView);
        apply.findViewById(R.id.only_refund).performClick();
        reasons.performClick();
        // The reason dialog depends on the type: 5 items for refund only, 7 for a return.
        assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        apply.findViewById(R.id.not_only_refund).performClick();
        reasons.performClick();
        assertEquals(7, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("收到商品破损", ApplicationRefundHarvestedAct.reasonView.getText().toString());
        // The amount: above 0 and at most the item's price, checked once the user confirms.
        EditText amount = apply.findViewById(R.id.RefundHarvested_extistPriceView);
        assertEquals("最多可退款￥199.0", amount.getHint().toString());
        View submit = apply.findViewById(R.id.RefundHarvested_submitBtView);
        // Each amount passes the confirm dialog before it is checked: 250 is above 199, while 0
        // and "." count as not above 0.
        for (String[] wrong : new String[][] {{"250", "退款金额超出总额"}, {"0", "退款金额必须大于0"}, {".", "退款金额必须大于0"}}) {
            amount.setText(wrong[0]);
            submit.performClick();
            confirm();
            assertEquals(wrong[1], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("199");
        submit.performClick();
        confirm();
        assertEquals("提交申请成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        String refundId = refund(uid).getString("refrenceId");

        // The seller agrees to the return: the row asks for the return shipping.
        backend.trade.agreeRefund(refundId);
        ChangingOrRefundingListActivity list = refundList();
        PullDownView pull = list.findViewById(R.id.ChangingRefunding_pullDownView);
        View row = row(pull, 0);
        assertEquals("卖家已确认", text(row, R.id.AdapterRefunding_orderStateView));
        assertEquals(0xffffffff, ((TextView) row.findViewById(R.id.AdapterRefunding_orderStateView)).getCurrentTextColor());
        assertEquals("填写退货物流", text(row, R.id.AdapterRefunding_click1View));
        row.findViewById(R.id.AdapterRefunding_click1View).performClick();
        ReturnGoodActivity ret = follow(list, ReturnGoodActivity.class);
        View send = ret.findViewById(R.id.tv_submit);
        send.performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        ret.findViewById(R.id.logistics_choise).performClick();
        ListView carriers = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
        // The carrier dialog lists every freightCompanies entry of the seed data; index 1 is
        // picked.
        assertEquals(backend.seed.getJSONArray("freightCompanies").size(), carriers.getAdapter().getCount());
        carriers.performItemClick(null, 1, 0);
        assertEquals("中通快递", text(ret.getWindow().getDecorView(), R.id.logistics_company));
        send.performClick();
        // With a carrier but no waybill number, sending is refused.
        assertEquals("请填写物流编号", ShadowToast.getTextOfLatestToast());
        ((EditText) ret.findViewById(R.id.et_id)).setText("ZT2024001");
        send.performClick();
        waitForReplies();
        assertEquals("提交物流成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ret.isFinishing());
        // Once the return shipping is sent, the refund is in state 3.
        assertEquals(3, refund(uid).getIntValue("refundState"));

        // The goods come back: the money goes back, and the refreshed row shows it done.
        backend.trade.receiveReturn(refundId);
        assertEquals(500.0, backend.user.user(uid).getDoubleValue("balance"), 0.001);
        pullDown(pull);
        TextView state = row(pull, 0).findViewById(R.id.AdapterRefunding_orderStateView);
        assertEquals("退款完成", state.getText().toString());
        // A finished refund's state is drawn in the asserted text and background colors.
        assertEquals(0xfff10044, state.getCurrentTextColor());
        assertEquals(0xffd3d3d3, ((ColorDrawable) state.getBackground()).getColor());
        // One refund row plus the footer.
        assertEquals(1, pull.getListView().getAdapter().getCount() - 1);
    }

    private String apply(String uid, String orderId, int type) {
        // Files the refund straight on the backend for the order's first item, for 199 with reason
        // 1; type is 0 for the unshipped orders here and 1 for the shipped ones.
        String item = backend.trade.order(uid, orderId).getJSONArray("items").getJSONObject(0).getString("refrenceId");
        return JSON.parseObject(backend.call("cj_trade", "applyRefund", "{\"uid\":\"" + uid + "\",\"refrenceId\":\"" + item
                + "\",\"amount\":199,\"reason\":1,\"refundType\":" + type + "}")).getJSONObject("data").getString("refrenceId");
    }

    @Test
    public void cancelFromTheListClosesTheRow() {
        String uid = signIn("13913000003");
        String orderId = order(uid, true);
        // The seller refuses the return at once, so the row offers the customer-service button.
        backend.trade.refuseRefund(apply(uid, orderId, 1));
        ChangingOrRefundingListActivity list = refundList();
        PullDownView pull = list.findViewById(R.id.ChangingRefunding_pullDownView);
        View row = row(pull, 0);
        assertEquals("卖家拒绝", text(row, R.id.AdapterRefunding_orderStateView));
        assertEquals("客服介入", text(row, R.id.AdapterRefunding_click1View));
        // The row's first button cancels; after confirming the refund goes to state 10.
        row.findViewById(R.id.AdapterRefunding_click0View).performClick();
        confirm();
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, refund(uid).getIntValue("refundState"));
        // A new row view is taken so that it shows the closed state and hides the cancel button.
        row = row(pull, 0);
        assertEquals("退款关闭", text(row, R.id.AdapterRefunding_orderStateView));
        assertEquals(View.GONE, row.findViewById(R.id.AdapterRefunding_click0View).getVisibility());
        // The item may be asked for again.
        MyOrderDetailActivity detail = orderDetail(orderId).get();
        // After the cancel the order detail offers a new refund and hides the refund label.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_apply_refund).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.Adapter_refundOfBtView).getVisibility());
    }

    @Test
    public void editAfterTheSellerAgreedShowsTheStandInsRefusal() {
        String uid = signIn("13913000004");
        String refundId = apply(uid, order(uid, true), 1);
        // After the seller agrees the detail shows the awaiting-return state, yet its edit button
        // still opens the edit screen.
        backend.trade.agreeRefund(refundId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangingOrRefundingDetailActivity.class).putExtra("ORDERID", refundId);
        ChangingOrRefundingDetailActivity detail = Robolectric.buildActivity(ChangingOrRefundingDetailActivity.class, intent).setup().get();
        waitForReplies();
        assertEquals("待退货", text(detail.getWindow().getDecorView(), R.id.OrderDetail_statesView));
        detail.findViewById(R.id.tv_modify_refund).performClick();
        ApplicationRefundHarvestedAct modify = Robolectric.buildActivity(ApplicationRefundHarvestedAct.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        waitForReplies();
        ((EditText) modify.findViewById(R.id.RefundHarvested_extistPriceView)).setText("100");
        modify.findViewById(R.id.RefundHarvested_submitBtView).performClick();
        confirm();
        // The backend refuses the edit, and the amount stays 199.0.
        assertEquals("卖家已处理，退款申请不能修改", ShadowToast.getTextOfLatestToast());
        assertEquals(199.0, refund(uid).getDoubleValue("itemBackFee"), 0);
    }

    @Test
    public void detailLoadsMoreAndRefreshesWithoutRepeatsOrASecondCountdown() throws Exception {
        String uid = signIn("13913000005");
        String refundId = apply(uid, order(uid, false), 0);
        // Nine edits from 190 down to 182, together with the application, make exactly 10 log
        // entries, one full page.
        for (int i = 0; i < 9; i++) {
            backend.call("cj_trade", "modifyRefund", "{\"uid\":\"" + uid + "\",\"id\":\"" + refundId
                    + "\",\"amount\":" + (190 - i) + ",\"reason\":1,\"refundType\":0}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangingOrRefundingDetailActivity.class).putExtra("ORDERID", refundId);
        ChangingOrRefundingDetailActivity detail = Robolectric.buildActivity(ChangingOrRefundingDetailActivity.class, intent).setup().get();
        waitForReplies();
        PullDownView logs = detail.findViewById(R.id.RefundLog_pullDownView);
        ListView list = logs.getListView();
        assertEquals(10, list.getAdapter().getCount() - 1);
        // Position 10 is the footer; tapping it asks for page 2, which is empty, so the count
        // stays 10.
        list.getAdapter().getView(10, null, list).performClick();
        waitForReplies();
        assertEquals("暂无更多数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getCount() - 1);

        // A refresh must replace the entries, not add them again.
        pullDown(logs);
        assertEquals(10, list.getAdapter().getCount() - 1);
        // overdueTime, in seconds, is read after the refresh, as a base for the countdown.
        int before = JSON.parseObject(backend.call("cj_trade", "getRefund", "{\"id\":\"" + refundId + "\"}"))
                .getJSONObject("data").getIntValue("overdueTime");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        Matcher left = Pattern.compile("(\\d+)天(\\d+)小时(\\d+)分钟(\\d+)秒")
                .matcher(text(detail.getWindow().getDecorView(), R.id.OrderDetail_noteView));
        assertTrue(left.find());
        // Days, hours, minutes and seconds become seconds, e.g. 2, 3, 4, 5 gives
        // ((2*24+3)*60+4)*60+5 = 183845.
        int shown = ((Integer.parseInt(left.group(1)) * 24 + Integer.parseInt(left.group(2))) * 60
                + Integer.parseInt(left.group(3))) * 60 + Integer.parseInt(left.group(4));
        // After 2.5 seconds one countdown drops 1 to 3 seconds; a second timer left running by the
        // refresh would drop it by more.
        assertTrue("counted down " + (before - shown), before - shown >= 1 && before - shown <= 3);

        // Cancelling from the detail finishes the screen and closes the refund (state 10).
        detail.findViewById(R.id.tv_cancel_refund).performClick();
        waitForReplies();
        assertEquals("取消退款成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(10, refund(uid).getIntValue("refundState"));
    }

    @Test
    public void anItemOfTwoIsRefundedAndEditedUpToItsTotal() throws Exception {
        String uid = signIn("13913000007");
        // Two of p19 make the item's total 398.0.
        MyOrderDetailActivity detail = orderDetail(order(uid, false, 2)).get();
        detail.findViewById(R.id.tv_apply_refund).performClick();
        ApplicationRefundAct apply = follow(detail, ApplicationRefundAct.class);
        assertEquals("￥398.0", text(apply.getWindow().getDecorView(), R.id.ApplicationRefund_priceView));
        apply.findViewById(R.id.ApplicationRefund_reasonBtView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        apply.findViewById(R.id.ApplicationRefund_submitBtView).performClick();
        waitForReplies();
        assertEquals(398.0, refund(uid).getDoubleValue("itemBackFee"), 0);

        // Editing from the list's row and from the detail: up to the item's total.
        ChangingOrRefundingListActivity list = refundList();
        // For this refund state the row's second button opens the edit screen.
        row((PullDownView) list.findViewById(R.id.ChangingRefunding_pullDownView), 0)
                .findViewById(R.id.AdapterRefunding_click1View).performClick();
        ApplicationRefundHarvestedAct edit = follow(list, ApplicationRefundHarvestedAct.class);
        assertEquals("最多可退款￥398.0", ((EditText) edit.findViewById(R.id.RefundHarvested_extistPriceView)).getHint().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangingOrRefundingDetailActivity.class)
                .putExtra("ORDERID", refund(uid).getString("refrenceId"));
        ActivityController<ChangingOrRefundingDetailActivity> ctl = Robolectric.buildActivity(ChangingOrRefundingDetailActivity.class, intent).setup();
        waitForReplies();
        ctl.get().findViewById(R.id.tv_modify_refund).performClick();
        edit = Robolectric.buildActivity(ApplicationRefundHarvestedAct.class, shadowOf(ctl.get()).getNextStartedActivityForResult().intent).setup().get();
        // The edit screen opened from the detail has the same limit as the one opened from the
        // row.
        assertEquals("最多可退款￥398.0", ((EditText) edit.findViewById(R.id.RefundHarvested_extistPriceView)).getHint().toString());

        // Left, the detail's countdown stops.
        ctl.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String note = text(ctl.get().getWindow().getDecorView(), R.id.OrderDetail_noteView);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(note, text(ctl.get().getWindow().getDecorView(), R.id.OrderDetail_noteView));
    }

    @Test
    public void cancelAndModifyWhenTheDetailFailedToLoad() {
        signIn("13913000008");
        // No refund has the id "r0", so the load fails with a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangingOrRefundingDetailActivity.class).putExtra("ORDERID", "r0");
        ChangingOrRefundingDetailActivity detail = Robolectric.buildActivity(ChangingOrRefundingDetailActivity.class, intent).setup().get();
        waitForReplies();
        assertEquals("退款不存在", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_modify_refund).performClick();
        // With nothing loaded, edit starts no screen, while cancel still calls the backend and
        // shows the same error.
        assertEquals(null, shadowOf(detail).getNextStartedActivityForResult());
        detail.findViewById(R.id.tv_cancel_refund).performClick();
        waitForReplies();
        assertEquals("退款不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundListLoadsMoreByPages() {
        String uid = signIn("13913000006");
        // Eleven orders at 199 cost 2189, above a 500 balance, so the balance is raised first.
        backend.user.user(uid).put("balance", 5000.0);
        for (int i = 0; i < 11; i++) {
            apply(uid, order(uid, false), 0);
        }
        ChangingOrRefundingListActivity list = refundList();
        ListView rows = ((PullDownView) list.findViewById(R.id.ChangingRefunding_pullDownView)).getListView();
        // The first page holds 10 rows; the footer loads the 11th, and the next tap finds nothing
        // more.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        rows.getAdapter().getView(10, null, rows).performClick();
        waitForReplies();
        assertEquals(11, rows.getAdapter().getCount() - 1);
        rows.getAdapter().getView(11, null, rows).performClick();
        waitForReplies();
        assertEquals("暂无更多数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows.getAdapter().getCount() - 1);
    }
}
