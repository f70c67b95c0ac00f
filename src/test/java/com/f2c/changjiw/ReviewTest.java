/*
 * Drives the review screen end to end against the backend that AppTest provides. receivedOrder
 * walks a new order through create, balance payment, shipping and receipt, then returns it as
 * getOrder reports it. review() turns that order into the Parcelable extra CommentActivity
 * expects. Helpers locate per-item views by child index and push pictures in through the album or
 * camera popup. Picks live in the static CommentActivity.mDataList, and the grids show them only
 * after the controller is paused and resumed. Assertions then read the uploads, reviews,
 * share-orders and order counts back from the backend.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.comment.CommentActivity;
import com.f2c.changjiw.comment.CommentFragment;
import com.f2c.changjiw.comment.ImageBucketChooseActivity;
import com.f2c.changjiw.comment.ImageChooseActivity;
import com.f2c.changjiw.comment.ImageZoomActivity;
import com.f2c.changjiw.entity.trade.ModelOrdersItem;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.my.MyOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reviewing a received order, with pictures from the album and the camera. */
public class ReviewTest extends AppTest {

    @Before
    public void album() {
        // Runs before every test so each one starts from an installed album that addPicture can
        // fill.
        AlbumProvider.install();
    }

    /** A received order of the user with one item per SKU of p01 (paid by balance, shipped, received). */
    static JSONObject receivedOrder(AppTest test, String uid, String... skus) {
        // The pay password is set first so that the balancePay call below passes its password
        // check.
        test.backend.user.user(uid).put("payPwd", "123456");
        String addr = data(test, "cj_user", "addAddress", "{\"uid\":\"" + uid + "\",\"userName\":\"张三\","
                + "\"userMobile\":\"13914000099\",\"areaNo\":330106,\"userAddress\":\"文三路1号\"}").getString("refrenceId");
        // The order gets one line of count 1 per given SKU of p01, all under a single items group
        // with an empty note.
        JSONArray lines = new JSONArray();
        for (String sku : skus) {
            lines.add(JSON.parseObject("{\"refrenceId\":\"p01\",\"skuId\":\"" + sku + "\",\"count\":1}"));
        }
        JSONObject order = new JSONObject();
        order.put("uid", uid);
        order.put("addrId", addr);
        order.put("items", JSON.parseArray("[{\"note\":\"\"}]"));
        order.getJSONArray("items").getJSONObject(0).put("products", lines);
        // createOrder answers a list of order ids; only the first is used, since all lines go into
        // one group.
        String id = data(test, "cj_trade", "createOrder", order.toJSONString()).getJSONArray("orderIds").getString(0);
        test.backend.call("cj_trade", "balancePay", "{\"uid\":\"" + uid + "\",\"payPwd\":\"123456\",\"payType\":1,"
                + "\"balanceFee\":500,\"orderIds\":[\"" + id + "\"]}");
        test.backend.trade.ship(id, "sf", "SF100" + id);
        test.backend.call("cj_trade", "receiptOrder", "{\"uid\":\"" + uid + "\",\"id\":\"" + id + "\"}");
        // The order is re-read so its items carry the refrenceId and productImage values that
        // review() copies.
        return data(test, "cj_trade", "getOrder", "{\"id\":\"" + id + "\"}");
    }

    static JSONObject data(AppTest test, String service, String op, String in) {
        // A reply code other than 0 fails the test, with the backend's msg as the failure text.
        JSONObject reply = JSON.parseObject(test.backend.call(service, op, in));
        assertEquals(reply.getString("msg"), 0, reply.getIntValue("code"));
        return reply.getJSONObject("data");
    }

    /** CommentActivity as the order list opens it for a received order. */
    private ActivityController<CommentActivity> review(JSONObject order) {
        // Only the order id and each item's id and image are copied across, which is all the
        // screen is given here.
        ModelOrdersRefrenceId model = new ModelOrdersRefrenceId();
        model.setOrderId(order.getString("refrenceId"));
        List<ModelOrdersItem> items = new ArrayList<ModelOrdersItem>();
        for (Object o : order.getJSONArray("items")) {
            ModelOrdersItem item = new ModelOrdersItem();
            item.setOrderItemId(((JSONObject) o).getString("refrenceId"));
            item.setProductImage(((JSONObject) o).getString("productImage"));
            items.add(item);
        }
        model.setOrderItem(items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("RefrenceId", model);
        intent.putExtra("come", true);
        // setup() takes the activity through create, start and resume, so the per-item views
        // already exist when it returns.
        return Robolectric.buildActivity(CommentActivity.class, intent).setup();
    }

    private static View item(Activity review, int i) {
        // Comment_layoutView holds one child view per order item, in order, so i picks the item.
        return ((LinearLayout) review.findViewById(R.id.Comment_layoutView)).getChildAt(i);
    }

    private static GridView grid(Activity review, int i) {
        return item(review, i).findViewById(R.id.gridview);
    }

    private static void write(Activity review, int i, String text, int stars) {
        ((EditText) item(review, i).findViewById(R.id.Comment_contentView)).setText(text);
        ((RatingBar) item(review, i).findViewById(R.id.ratingBarView)).setRating(stars);
    }

    private static void rateShop(Activity review) {
        ((RatingBar) review.findViewById(R.id.ratingBar0View)).setRating(5);
        ((RatingBar) review.findViewById(R.id.ratingBar1View)).setRating(4);
        ((RatingBar) review.findViewById(R.id.ratingBar3View)).setRating(5);
    }

    /** Taps the add tile of item i and a button of the popup. */
    private static void addPicture(Activity review, int i, int button) {
        GridView grid = grid(review, i);
        // The add tile is always the last adapter position, so count - 1 taps it whatever pictures
        // are already shown.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // Every popup button must dismiss the popup as well as start its action.
        assertFalse(popup.isShowing());
    }

    /** Opens the album from review's popup, takes the first bucket, taps the pictures and returns the grid screen. */
    private static ImageChooseActivity openAlbum(Activity review, int i, int... taps) {
        // Each screen is built from the intent the previous one started, following review, then
        // bucket list, then image grid.
        addPicture(review, i, R.id.item_popupwindows_Photo);
        ImageBucketChooseActivity buckets = Robolectric.buildActivity(ImageBucketChooseActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        ((ListView) buckets.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Picking a bucket must close the bucket list, so going back never lands on it.
        assertTrue(buckets.isFinishing());
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class,
                shadowOf(buckets).getNextStartedActivity()).setup().get();
        for (int tap : taps) {
            ((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, tap, 0);
        }
        return choose;
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void reviewAnOrderWithPicturesFromTheAlbumAndTheCamera() throws Exception {
        String uid = signIn("13914000001");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        JSONObject order = receivedOrder(this, uid, "p01-s1", "p01-s2");
        AlbumProvider.addPicture("Camera", "a1.jpg");
        AlbumProvider.addPicture("Camera", "a2.jpg");
        ActivityController<CommentActivity> ctl = review(order);
        CommentActivity review = ctl.get();
        assertEquals(2, ((LinearLayout) review.findViewById(R.id.Comment_layoutView)).getChildCount());

        // Item 0: two album pictures, then zoom into the first and delete it.
        ImageChooseActivity choose = openAlbum(review, 0, 0, 1);
        Button finish = choose.findViewById(R.id.finish_btn);
        // The button shows how many pictures are picked out of the limit of 5.
        assertEquals("完成(2/5)", finish.getText().toString());
        finish.performClick();
        assertTrue(choose.isFinishing());
        // The review grid reloads mDataList only on resume, so the pause/resume cycle is needed
        // before its count changes.
        ctl.pause().resume();
        // The two picks plus the add tile give three adapter entries.
        assertEquals(3, grid(review, 0).getAdapter().getCount());
        grid(review, 0).performItemClick(null, 0, 0);
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        zoom.findViewById(R.id.photo_bt_del).performClick();
        zoom.findViewById(R.id.photo_bt_exit).performClick();
        ctl.pause().resume();
        // After deleting one of the two pictures, one picture plus the add tile remain: 2.
        assertEquals(2, grid(review, 0).getAdapter().getCount());
        // The path is kept so the uploaded bytes can be compared with this file after submit.
        String albumPath = CommentActivity.mDataList.get(0).get(0).sourcePath;

        // Item 1: a camera shot, written where the camera was told to.
        addPicture(review, 1, R.id.item_popupwindows_camera);
        // The capture intent names its output file in EXTRA_OUTPUT, so the test writes the shot
        // there before answering with RESULT_OK.
        Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(shot);
        out.write("camera shot".getBytes("UTF-8"));
        out.close();
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        ctl.pause().resume();
        // One shot plus the add tile gives 2 entries in item 1's grid.
        assertEquals(2, grid(review, 1).getAdapter().getCount());

        write(review, 0, "裙子很好看", 5);
        write(review, 1, "颜色有点偏差", 3);
        rateShop(review);
        // Submitting uploads the pictures, sends the reviews, toasts success, finishes, and starts
        // MainActivity.
        review.findViewById(R.id.tv_comment).performClick();
        waitForReplies();
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        // The stand-in holds both reviews with their pictures; the order left "to review".
        JSONArray items = order.getJSONArray("items");
        List<JSONObject> reviews = backend.comment.reviews("p01");
        // Reviews are appended in submit order, so the last two belong to items 0 and 1.
        JSONObject first = reviews.get(reviews.size() - 2), second = reviews.get(reviews.size() - 1);
        assertEquals(items.getJSONObject(0).getString("refrenceId"), first.getString("orderItemId"));
        assertEquals("裙子很好看", first.getString("content"));
        assertEquals(5, first.getIntValue("score"));
        // Each review's images hold upload keys, and the bytes stored under each key must match
        // the local file.
        assertArrayEquals(bytes(albumPath), backend.uploads.get(first.getJSONArray("images").getString(0)));
        assertEquals(3, second.getIntValue("score"));
        assertArrayEquals(bytes(shot.getPath()), backend.uploads.get(second.getJSONArray("images").getString(0)));
        assertTrue(data(this, "cj_trade", "getOrder", "{\"id\":\"" + order.getString("refrenceId") + "\"}").getBooleanValue("hasAssess"));
        // Once assessed, the order no longer counts at index 3 of the user's order counts.
        assertEquals(0, backend.trade.orderCounts(uid)[3]);
        // "Sync" was ticked: both reviews are share-orders too.
        assertEquals(2, backend.comment.shareOrders(uid).size());

        // Back on the main screen, the comments tab shows.
        mainCtl.pause().resume();
        // Returning to MainActivity after a review brings up the comments tab.
        assertTrue(CommentFragment.getInstance().isVisible());
    }

    @Test
    public void aSubmitTheStandInRefusesCanBeSentAgain() throws Exception {
        String uid = signIn("13914000002");
        JSONObject order = receivedOrder(this, uid, "p01-s3");
        AlbumProvider.addPicture("Camera", "b1.jpg");
        ActivityController<CommentActivity> ctl = review(order);
        CommentActivity review = ctl.get();
        review.findViewById(R.id.tv_comment).performClick();
        // Submitting with nothing written is refused on the screen, and no upload starts.
        assertEquals("您有商品未评论", ShadowToast.getTextOfLatestToast());

        openAlbum(review, 0, 0).findViewById(R.id.finish_btn).performClick();
        ctl.pause().resume();
        // Stars given and taken back: the screen sends 0 stars, which the stand-in refuses.
        write(review, 0, "还不错", 3);
        ((RatingBar) item(review, 0).findViewById(R.id.ratingBarView)).setRating(0);
        rateShop(review);
        ((CheckBox) review.findViewById(R.id.synchro)).setChecked(false);
        // The upload count is recorded so the test can show that the picture is uploaded before
        // the backend refuses the review.
        int uploads = backend.uploads.size();
        review.findViewById(R.id.tv_comment).performClick();
        waitForReplies();
        assertEquals("您有商品未评分", ShadowToast.getTextOfLatestToast());
        // One upload happened, yet the refusal leaves the order still counted at index 3.
        assertEquals(uploads + 1, backend.uploads.size());
        assertEquals(1, backend.trade.orderCounts(uid)[3]);

        ((RatingBar) item(review, 0).findViewById(R.id.ratingBarView)).setRating(4);
        // A picture that can't be read fails its upload and ends that submit.
        File picture = new File(CommentActivity.mDataList.get(0).get(0).sourcePath);
        byte[] kept = Files.readAllBytes(picture.toPath());
        // Deleting the file makes its upload fail; the bytes are written back afterwards so the
        // next submit can succeed.
        assertTrue(picture.delete());
        review.findViewById(R.id.tv_comment).performClick();
        waitForReplies();
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        Files.write(picture.toPath(), kept);
        review.findViewById(R.id.tv_comment).performClick();
        waitForReplies();
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        List<JSONObject> reviews = backend.comment.reviews("p01");
        // The resent review carries exactly one image, so the upload that ran before the refusal
        // is not attached twice.
        assertEquals(1, reviews.get(reviews.size() - 1).getJSONArray("images").size());
        // Without "sync" the product still waits for its share-order.
        assertEquals(0, backend.comment.shareOrders(uid).size());
        // The product is still listed by getProducts because no share-order was made for it.
        assertEquals(1, JSON.parseObject(backend.call("cj_comment", "getProducts", "{\"uid\":\"" + uid + "\",\"s\":10}")).getJSONArray("data").size());
    }

    @Test
    public void fivePicturesAtMostPerItemAndOnlyThatItemsGridGrows() throws Exception {
        String uid = signIn("13914000003");
        JSONObject order = receivedOrder(this, uid, "p01-s4", "p01-s5");
        for (int i = 1; i <= 6; i++) {
            AlbumProvider.addPicture("Downloads", "c" + i + ".jpg");
        }
        ActivityController<CommentActivity> ctl = review(order);
        CommentActivity review = ctl.get();
        // The height of a single-row grid, used to measure how far the grid grows.
        int row = grid(review, 0).getLayoutParams().height;

        // Six taps are made but the sixth is refused with a toast, leaving five picks.
        ImageChooseActivity choose = openAlbum(review, 0, 0, 1, 2, 3, 4, 5);
        assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(5/5)", ((TextView) choose.findViewById(R.id.finish_btn)).getText().toString());
        choose.findViewById(R.id.finish_btn).performClick();
        ctl.pause().resume();
        // At five pictures no add tile is shown, so the count is 5 rather than 6.
        assertEquals(5, grid(review, 0).getAdapter().getCount());
        // Five tiles wrap onto a second row, doubling item 0's grid height while item 1's grid
        // keeps one row.
        assertEquals(2 * row, grid(review, 0).getLayoutParams().height);
        assertEquals(row, grid(review, 1).getLayoutParams().height);

        // Cancel in the album goes back to the review without the picks.
        choose = openAlbum(review, 1, 0);
        // The action button cancels the album: the screen finishes, starts nothing, and item 1
        // keeps no picks.
        choose.findViewById(R.id.action).performClick();
        assertTrue(choose.isFinishing());
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertEquals(0, CommentActivity.mDataList.get(1).size());

        // The order detail opens a fresh review: the unsent picks are gone.
        Intent intent = new Intent(review, MyOrderDetailActivity.class).putExtra("ORDERID", order.getString("refrenceId"));
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        waitForReplies();
        detail.findViewById(R.id.OrderDetail_commentBtView).performClick();
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // A review opened from the detail screen starts with empty picks, so item 0's grid holds
        // only the add tile.
        assertEquals(1, grid(again, 0).getAdapter().getCount());
    }
}
