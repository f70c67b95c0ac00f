package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/** Job 16: refunds before and after shipment, their list and detail, editing, cancelling, the return. */
public class RefundTest extends AppTest {

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        waitForReplies();
        return screen;
    }

    /** A paid order of one p01 dress (199.0) for the user, paid from the balance; shipped if asked. */
    private String order(String uid, boolean shipped) {
        String addr = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"张三\","
                + "\"userMobile\":\"13913000099\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}")).getJSONObject("data").getString("refrenceId");
        backend.user.user(uid).put("payPwd", "123456");
        String orderId = JSON.parseObject(backend.call("cj_trade", "createOrder", "{\"uid\":\"" + uid + "\",\"addrId\":\"" + addr
                + "\",\"items\":[{\"products\":[{\"refrenceId\":\"p01\",\"skuId\":\"p01-s1\",\"count\":1}]}]}"))
                .getJSONObject("data").getJSONArray("orderIds").getString(0);
        backend.call("cj_trade", "balancePay", "{\"uid\":\"" + uid + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":199,\"orderIds\":[\"" + orderId + "\"]}");
        if (shipped) {
            backend.trade.ship(orderId, "sf", "SF100");
        }
        return orderId;
    }

    private JSONObject refund(String uid) {
        return JSON.parseObject(backend.call("cj_trade", "getRefunds", "{\"uid\":\"" + uid + "\",\"i\":1,\"s\":10}"))
                .getJSONArray("data").getJSONObject(0);
    }

    private ActivityController<MyOrderDetailActivity> orderDetail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("ORDERID", orderId);
        ActivityController<MyOrderDetailActivity> ctl = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup();
        waitForReplies();
        return ctl;
    }

    /** The refund list as the My tab's returns entry opens it. */
    private ChangingOrRefundingListActivity refundList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        MyFragment.getInstance().getView().findViewById(R.id.returngoods).performClick();
        return follow(main, ChangingOrRefundingListActivity.class);
    }

    private View row(PullDownView pull, int position) {
        ListView list = pull.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Drags the list down past its header and lets go: a refresh. */
    private void pullDown(PullDownView pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 150) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        waitForReplies();
    }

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
        detail.findViewById(R.id.tv_apply_refund).performClick();
        ApplicationRefundAct apply = follow(detail, ApplicationRefundAct.class);
        assertEquals("￥199.0", text(apply.getWindow().getDecorView(), R.id.ApplicationRefund_priceView));
        View submit = apply.findViewById(R.id.ApplicationRefund_submitBtView);
        submit.performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ApplicationRefund_reasonBtView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) apply.findViewById(R.id.ApplicationRefund_instructionsView)).setText("不想等了");
        submit.performClick();
        waitForReplies();
        assertEquals("提交申请成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        JSONObject stored = refund(uid);
        assertEquals(1, stored.getIntValue("refundState"));
        assertEquals(199.0, stored.getDoubleValue("itemBackFee"), 0);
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
        assertTrue(text(screen, R.id.OrderDetail_noteView), text(screen, R.id.OrderDetail_noteView).isEmpty());
        PullDownView logs = refund.findViewById(R.id.RefundLog_pullDownView);
        assertEquals(1, logs.getListView().getAdapter().getCount() - 1);

        // Modify: the edit screen loads the application; a lower amount is sent.
        refund.findViewById(R.id.tv_modify_refund).performClick();
        Intent edit = shadowOf(refund).getNextStartedActivityForResult().intent;
        ApplicationRefundHarvestedAct modify = Robolectric.buildActivity(ApplicationRefundHarvestedAct.class, edit).setup().get();
        waitForReplies();
        assertEquals("修改申请", text(modify.getWindow().getDecorView(), R.id.RefundHarvested_titleView));
        assertTrue(((CheckBox) modify.findViewById(R.id.only_refund)).isChecked());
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
        assertEquals("金额：150.0元", text(screen, R.id.OrderDetail_amountView));
        assertEquals(3, logs.getListView().getAdapter().getCount() - 1);
        assertEquals(451.0, backend.user.user(uid).getDoubleValue("balance"), 0.001);
    }
}
