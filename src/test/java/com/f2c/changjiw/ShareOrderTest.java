/*
 * Tests the comments tab, which is a bridge web view, and the native screens it opens: the list of
 * received products that can be shared, the share-order editor with album pictures, the reply page
 * and my share-orders. Pages talk to the app through handleMessageFromPage with a JSON message
 * holding an op and its params. The page() helper builds that message for a single param. Each web
 * view loads its page through tokenUrl, which wraps the page path with the stored login token.
 * Screens are followed from the intent the previous one started, and some tests pause and resume a
 * controller to make a screen reload.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.comment.CommentFragment;
import com.f2c.changjiw.comment.CommentListActivity;
import com.f2c.changjiw.comment.FillCommentActivity;
import com.f2c.changjiw.comment.ImageBucketChooseActivity;
import com.f2c.changjiw.comment.ImageChooseActivity;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.my.MyShareOrderActivity;
import com.f2c.changjiw.my.ReleaseOrderActicity;
import com.f2c.changjiw.my.ReleaseOrderListActivity;
import com.f2c.changjiw.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The comments tab, the products waiting for a share-order, publishing one, and my share-orders. */
public class ShareOrderTest extends AppTest {

    /**
     * Kept so a test can pause and resume the main screen, which makes the comments tab reload its
     * URL, for example after signing in.
     */
    private ActivityController<MainActivity> mainCtl;

    private MainActivity start() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        return mainCtl.get();
    }

    /**
     * The tab's fragment is reached through the static CommentFragment.getInstance(); the looper
     * is idled first so the fragment transaction has committed and its view exists.
     */
    private static BridgeWebView commentsTab(MainActivity main) {
        main.findViewById(R.id.tab_rb_comment).performClick();
        shadowOf(main.getMainLooper()).idle();
        return CommentFragment.getInstance().getView().findViewById(R.id.wvComment);
    }

    /** Sends a message to the bridge handler as the page does. */
    private static void page(BridgeWebView web, String op, String param) {
        // The param is put between quotes without escaping, so it must not contain a quote or
        // backslash; "cb" is the callback id the handler receives.
        web.handleMessageFromPage("changjiwDataInteractionCallback",
                "{\"data\":{\"op\":\"" + op + "\",\"params\":[\"" + param + "\"]}}", "cb");
    }

    private static String tokenUrl(Activity screen, String page) throws Exception {
        // The token is read from the "user" preferences and is empty when nobody is signed in.
        // Both it and the page path are URL-encoded, so "/Comment/List" becomes
        // "%2FComment%2FList" after "&url=".
        return screen.getString(R.string.h5_token_url) + "?t="
                + URLEncoder.encode(screen.getSharedPreferences("user", 0).getString("token", ""), "UTF-8")
                + "&url=" + URLEncoder.encode(page, "UTF-8") + "&os=1";
    }

    @Test
    public void shareAReceivedProductFromTheCommentsTab() throws Exception {
        String uid = signIn("13914000011");
        // ReviewTest.receivedOrder gives this user a received order for SKU p01-s1, which is what
        // makes the product appear in the list of products to share.
        ReviewTest.receivedOrder(this, uid, "p01-s1");
        AlbumProvider.install();
        // The path returned for the album picture is read back later to compare its bytes with
        // what was uploaded.
        String picture = AlbumProvider.addPicture("Camera", "s1.jpg");
        MainActivity main = start();
        BridgeWebView web = commentsTab(main);
        // The tab loads the comment list through the token URL as soon as it is shown.
        assertEquals(tokenUrl(main, "/Comment/List"), shadowOf(web).getLastLoadedUrl());

        page(web, "CommentChoose", "");
        ActivityController<CommentListActivity> listCtl = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitForReplies();
        ListView rows = listCtl.get().findViewById(R.id.comment_list);
        // One received product gives one row, showing its name and a quantity of 1.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("碎花雪纺连衣裙 夏季收腰长裙", ((TextView) row.findViewById(R.id.good_name)).getText().toString());
        assertEquals("x1", ((TextView) row.findViewById(R.id.number)).getText().toString());
        row.findViewById(R.id.slide_show).performClick();

        // Write, then add a picture from the album: the screen comes back with the text and the picture.
        ReleaseOrderActicity release = follow(listCtl.get(), ReleaseOrderActicity.class);
        ((EditText) release.findViewById(R.id.AddComment_contentView)).setText("上身效果很好");
        ((GridView) release.findViewById(R.id.AddComment_imgView)).performItemClick(null, 0, 0);
        // Tapping the first grid cell of a fresh editor opens the album chooser.
        ImageBucketChooseActivity buckets = follow(release, ImageBucketChooseActivity.class);
        ((ListView) buckets.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ImageChooseActivity choose = follow(buckets, ImageChooseActivity.class);
        ((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.finish_btn).performClick();
        // Finishing the choice closes the original editor, and a new editor is started from the
        // picture chooser.
        assertTrue(release.isFinishing());
        release = follow(choose, ReleaseOrderActicity.class);
        // The new editor still has the text typed before the album was opened, so the text travels
        // with the chosen pictures.
        assertEquals("上身效果很好", ((EditText) release.findViewById(R.id.AddComment_contentView)).getText().toString());
        // With one picture chosen, the picture grid holds two entries.
        assertEquals(2, ((GridView) release.findViewById(R.id.AddComment_imgView)).getAdapter().getCount());

        release.findViewById(R.id.AddComment_submitBtView).performClick();
        waitForReplies();
        assertEquals("晒单发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        JSONObject share = backend.comment.shareOrders(uid).get(0);
        assertEquals("上身效果很好", share.getString("content"));
        // The first image id stored on the share-order maps to uploaded bytes equal to the album
        // file, so the picture itself was uploaded.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()),
                backend.uploads.get(share.getJSONArray("images").getString(0)));

        // The product no longer waits for a share-order.
        listCtl.pause().resume();
        waitForReplies();
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void refreshingTheProductsToShareEmptiesTheListAtOnce() {
        String uid = signIn("13914000014");
        ReviewTest.receivedOrder(this, uid, "p01-s1");
        ReleaseOrderListActivity screen = Robolectric.buildActivity(ReleaseOrderListActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        waitForReplies();
        PullDownView pull = screen.findViewById(R.id.ReleaseOrder_pullDownView);
        // The footer row counts in getCount, so one product gives 2.
        assertEquals(2, pull.getListView().getCount()); // the product and the footer

        // Pull down and let go: the list empties before the reply.
        long t = SystemClock.uptimeMillis();
        // All events use x = 10 and run from y = 0 through 100 to 2000 before lifting, a pull far
        // enough down to start a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
        // Only the footer is left, so the rows are cleared as soon as the refresh starts rather
        // than when the reply comes.
        assertEquals(1, pull.getListView().getCount());
        waitForReplies();
        // After the reply the same single product is back with the footer.
        assertEquals(2, pull.getListView().getCount());
    }

    @Test
    public void aShareOrderNeedsTextAndIsPublishedOncePerProduct() throws Exception {
        String uid = signIn("13914000012");
        ReviewTest.receivedOrder(this, uid, "p01-s2");
        // The refrenceId of the first product from getProducts is the item that
        // backend.call("cj_comment", "add") needs later.
        String item = JSON.parseObject(backend.call("cj_comment", "getProducts", "{\"uid\":\"" + uid + "\"}"))
                .getJSONArray("data").getJSONObject(0).getString("refrenceId");
        // Built with no intent extras; the list still shows the signed-in user's products, so it
        // does not need a uid extra here.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        waitForReplies();
        ListView rows = list.findViewById(R.id.comment_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.slide_show).performClick();
        ReleaseOrderActicity release = follow(list, ReleaseOrderActicity.class);
        release.findViewById(R.id.AddComment_submitBtView).performClick();
        // An empty text is refused on the screen with a toast before any request is sent.
        assertEquals("请输入晒单内容", ShadowToast.getTextOfLatestToast());

        // Published meanwhile (from another screen): the stand-in refuses a second one.
        backend.call("cj_comment", "add", "{\"uid\":\"" + uid + "\",\"refrenceId\":\"" + item
                + "\",\"productId\":\"p01\",\"content\":\"好\"}");
        ((EditText) release.findViewById(R.id.AddComment_contentView)).setText("很好");
        release.findViewById(R.id.AddComment_submitBtView).performClick();
        waitForReplies();
        // The backend refuses the second share-order and the screen shows its message instead of
        // closing; only the first one is kept.
        assertEquals("该商品不能晒单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.comment.shareOrders(uid).size());
    }

    @Test
    public void theCommentsTabRepliesAndMyShareOrdersPages() throws Exception {
        // Nobody is signed in here, so reply and login ops must send the user to login.
        MainActivity main = start();
        BridgeWebView web = commentsTab(main);
        page(web, "CommentReply", "c7");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page(web, "Login", "");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An op that needs no param may come with none.
        web.handleMessageFromPage("changjiwDataInteractionCallback", "{\"data\":{\"op\":\"Login\",\"params\":[]}}", "cb");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged in, the tab reloads with the token and a reply opens the reply page.
        signIn("13914000013");
        // Pausing and resuming main makes the tab load again, now with the new token in the URL.
        mainCtl.pause().resume();
        assertEquals(tokenUrl(main, "/Comment/List"), shadowOf(web).getLastLoadedUrl());
        page(web, "CommentReply", "c7");
        FillCommentActivity reply = follow(main, FillCommentActivity.class);
        BridgeWebView replyWeb = reply.findViewById(R.id.wvComment);
        // The reply page's path carries the comment id, c7, and is wrapped with the same token.
        assertEquals(tokenUrl(main, "/Comment/Reply/c7"), shadowOf(replyWeb).getLastLoadedUrl());
        page(replyWeb, "setTitle", "回复评论");
        assertEquals("回复评论", ((TextView) reply.findViewById(R.id.tv_title)).getText().toString());
        page(replyWeb, "ProductDetail", "p02");
        Intent detail = shadowOf(reply).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries a Product whose refrenceId is the page's param, under the
        // "goodsinfo_to_detail" extra.
        assertEquals("p02", ((Product) detail.getSerializableExtra("goodsinfo_to_detail")).getRefrenceId());

        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        // The share-order entry is in the My tab's fragment, reached through its static
        // getInstance() after the tab's replies arrive.
        MyFragment.getInstance().getView().findViewById(R.id.myshyorder).performClick();
        MyShareOrderActivity mine = follow(main, MyShareOrderActivity.class);
        BridgeWebView mineWeb = mine.findViewById(R.id.wvShareOrder);
        // My share-orders loads "/My/Comments" with the token, like the other pages.
        assertEquals(tokenUrl(main, "/My/Comments"), shadowOf(mineWeb).getLastLoadedUrl());
        page(mineWeb, "setTitle", "我的晒单");
        assertEquals("我的晒单", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        // A message without an op, or an op without params, is ignored.
        mineWeb.handleMessageFromPage("changjiwDataInteractionCallback", "{}", "cb");
        mineWeb.handleMessageFromPage("changjiwDataInteractionCallback", "{\"data\":{\"op\":\"CommentReply\",\"params\":[]}}", "cb");
        // The title is still the one set before, so neither message changed the screen.
        assertEquals("我的晒单", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
    }
}
