/*
 * Checks the message centre: the category list with unread counts and latest text, the notice,
 * trade and comment lists behind it, deleting a notice, and the unread count that goods screens
 * read. Messages arise from backend calls made directly in the tests. An order taken from creation
 * through receipt yields trade messages, and a like from a second user yields a comment message. A
 * newly signed-in user starts with three unread notices. Lists are read by asking each ListView's
 * adapter for row views rather than through on-screen layout, and opening a category's list marks
 * its messages read.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.my.CommentMessageActivity;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.MyMessageActivity;
import com.f2c.changjiw.my.NoticeMessageActivity;
import com.f2c.changjiw.my.TradeMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Message categories with counts, notices (delete), trade and comment messages; the unread count. */
public class MessagesTest extends AppTest {

    /** An order of the user's, created, paid, shipped and received: four trade messages. Returns its id. */
    private String receivedOrder(String uid) {
        // createOrder takes an address id, so an address is added first and its id is read from
        // data.refrenceId.
        String addr = JSON.parseObject(backend.call("cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"赵六\","
                + "\"userMobile\":\"13915000099\",\"areaNo\":330106,\"userAddress\":\"文三路2号\"}")).getJSONObject("data").getString("refrenceId");
        String id = JSON.parseObject(backend.call("cj_trade", "createOrder", "{\"uid\":\"" + uid + "\",\"addrId\":\"" + addr
                + "\",\"items\":[{\"products\":[{\"refrenceId\":\"p06\",\"skuId\":\"p06-s1\",\"count\":1}]}]}"))
                .getJSONObject("data").getJSONArray("orderIds").getString(0);
        // The pay password is set on the user record so the same value sent to balancePay is
        // accepted.
        backend.user.user(uid).put("payPwd", "123456");
        backend.call("cj_trade", "balancePay", "{\"uid\":\"" + uid + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":500,\"orderIds\":[\"" + id + "\"]}");
        // Shipping is done on the backend with a carrier code and waybill number; receiptOrder
        // then completes the order.
        backend.trade.ship(id, "sf", "SF3003");
        backend.call("cj_trade", "receiptOrder", "{\"uid\":\"" + uid + "\",\"id\":\"" + id + "\"}");
        return id;
    }

    /**
     * Passing no convertView makes the adapter build a new view from its current data each time.
     * The view is not attached to the list, so clicks on it reach only listeners the adapter set
     * on it.
     */
    private View row(Activity screen, int list, int position) {
        ListView lv = screen.findViewById(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Counts entries in the adapter's data, so a deletion shows here once the screen has updated
     * its adapter.
     */
    private int rows(Activity screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void messagesFromTheMyTab() {
        String uid = signIn("13915000001");
        String orderId = receivedOrder(uid);
        // The order item's refrenceId is the orderItemId that assessOrder needs.
        String itemId = backend.trade.order(uid, orderId).getJSONArray("items").getJSONObject(0).getString("refrenceId");
        backend.call("cj_comment", "assessOrder", "{\"uid\":\"" + uid + "\",\"orderId\":\"" + orderId + "\",\"fitScore\":5,"
                + "\"serviceScore\":5,\"expressScore\":5,\"items\":[{\"orderItemId\":\"" + itemId + "\",\"content\":\"很合身\",\"score\":5}]}");
        // Takes the last review of p06 as the one just written, which relies on new reviews being
        // appended.
        JSONObject review = backend.comment.reviews("p06").get(backend.comment.reviews("p06").size() - 1);
        String liker = signIn("13915000002");
        backend.call("cj_comment", "modifyAssessLike", "{\"uid\":\"" + liker + "\",\"isChecked\":true,\"assessItemId\":\""
                + review.getString("refrenceId") + "\"}");
        // Signing the first user back in makes the screens below load that user's messages, not
        // the liker's.
        signIn("13915000001");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        MyFragment.getInstance().getView().findViewById(R.id.layout_myMessage).performClick();
        MyMessageActivity categories = follow(main, MyMessageActivity.class);
        // Three categories: 3 seeded notices, 4 trade messages from receivedOrder and 1 like. Each
        // row shows its count and its newest message's text.
        assertEquals(3, rows(categories, R.id.lv_message_category));
        View notices = row(categories, R.id.lv_message_category, 0);
        assertEquals("通知消息", text(notices, R.id.tv_msg_type));
        assertEquals("3", text(notices, R.id.tv_num));
        assertEquals("节假日期间订单将在48小时内发货，敬请谅解。", text(notices, R.id.tv_msg_content));
        View trade = row(categories, R.id.lv_message_category, 1);
        assertEquals("交易消息", text(trade, R.id.tv_msg_type));
        assertEquals("4", text(trade, R.id.tv_num));
        View comments = row(categories, R.id.lv_message_category, 2);
        assertEquals("收到的赞和留言", text(comments, R.id.tv_msg_type));
        assertEquals("1", text(comments, R.id.tv_num));

        // Notices, newest first; delete the first one.
        notices.performClick();
        // follow returns the notice list that the click on the category row started.
        NoticeMessageActivity noticeList = follow(categories, NoticeMessageActivity.class);
        assertEquals(3, rows(noticeList, R.id.lv_notice_message));
        assertEquals("发货时间调整", text(row(noticeList, R.id.lv_notice_message, 0), R.id.tv_msg_title));
        // The delete icon first asks for confirmation; only the positive button sends the delete,
        // after which the list drops from 3 rows to 2.
        row(noticeList, R.id.lv_notice_message, 0).findViewById(R.id.iv_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除该消息吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(noticeList, R.id.lv_notice_message));

        trade.performClick();
        TradeMessageActivity tradeList = follow(categories, TradeMessageActivity.class);
        assertEquals(4, rows(tradeList, R.id.lv_trade_message));
        assertEquals("交易消息", text(row(tradeList, R.id.lv_trade_message, 0), R.id.tv_msg_title));
        // Trade messages are newest first, so row 0 is the receipt, the last step of
        // receivedOrder.
        assertEquals(true, text(row(tradeList, R.id.lv_trade_message, 0), R.id.tv_msg_content).endsWith("已确认收货，快去评价吧"));

        comments.performClick();
        CommentMessageActivity commentList = follow(categories, CommentMessageActivity.class);
        assertEquals(1, rows(commentList, R.id.lv_comment_message));
        // The liker has no other name, so the phone number stands for them, followed by the text
        // of the liked review.
        assertEquals("13915000002 赞了您的评价：很合身", text(row(commentList, R.id.lv_comment_message, 0), R.id.tv_msg_content));
        assertEquals("13915000002", text(row(commentList, R.id.lv_comment_message, 0), R.id.tv_msg_reviewer));

        // Every list has been shown: no counts left, and the notice deleted is gone.
        categories = Robolectric.buildActivity(MyMessageActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        waitForReplies();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, row(categories, R.id.lv_message_category, i).findViewById(R.id.tv_num).getVisibility());
        }
        // With the newest notice deleted, row 0 now shows the text of the newest of the two
        // remaining notices.
        assertEquals("使用洋葱即可升级会员等级，会员购物享受会员价。",
                text(row(categories, R.id.lv_message_category, 0), R.id.tv_msg_content));
    }

    @Test
    public void goodsListAndDetailAskForTheUnreadCount() {
        String uid = signIn("13915000003");
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("keywords", "连衣裙")).setup().get();
        waitForReplies();
        // The count is read from the screen's field by reflection; right after sign-in it is the
        // three unread notices.
        assertEquals(3, (int) ReflectionHelpers.getField(goods, "unReadMsgNum"));

        // Reading the notices from the goods list's message button leaves none unread.
        goods.findViewById(R.id.btnMsg).performClick();
        MyMessageActivity categories = follow(goods, MyMessageActivity.class);
        row(categories, R.id.lv_message_category, 0).performClick();
        follow(categories, NoticeMessageActivity.class);
        // Adds four trade messages after the notices were read. The detail screen, which asks
        // again, therefore counts 0 + 4 = 4.
        receivedOrder(uid);

        GridView grid = goods.findViewById(R.id.gridView1);
        // An item click on the grid with no view opens the first product's detail.
        grid.performItemClick(null, 0, 0);
        GoodsDetailActivity detail = follow(goods, GoodsDetailActivity.class);
        assertEquals(4, (int) ReflectionHelpers.getField(detail, "unReadMsgNum"));
    }

    @Test
    public void deletingAMessageThatIsGoneShowsTheRefusal() {
        String uid = signIn("13915000004");
        NoticeMessageActivity notices = Robolectric.buildActivity(NoticeMessageActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        waitForReplies();
        // Deletes notice n3 on the backend after the list was loaded, so the screen still shows it
        // as row 0.
        backend.call("cj_common", "deleteMsg", "{\"uid\":\"" + uid + "\",\"id\":\"n3\"}");
        // Confirming the delete sends it for a message that is already gone, and the backend's
        // refusal text is shown as the toast.
        row(notices, R.id.lv_notice_message, 0).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
    }
}
