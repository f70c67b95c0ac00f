/*
 * Checks the HTTP helpers against the in-process backend from AppTest. Requests and uploads post
 * their answers to a main-looper Handler, which copies each Message's data into `replies`. Each
 * test starts the calls, drains them with waitForReplies, and then reads the copied bundles. Error
 * handling is exercised two ways: directly on raw reply strings, and on a reply bundle turned back
 * into a Message, which must raise a toast.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.util.AppLicenseReader;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UploadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestPathTest extends AppTest {
    private final List<Bundle> replies = new ArrayList<Bundle>();
    /**
     * Messages are recycled once handleMessage returns, so each data Bundle is copied here rather
     * than kept by reference.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(new Bundle(msg.getData()));
        }
    };

    @Test
    public void categoriesComeBackToTheHandler() {
        U4HttpData.reqHttpData(RuntimeEnvironment.getApplication(), null, handler, 7,
                R.string.product_getCategories, "");
        waitForReplies();
        assertEquals(1, replies.size());
        assertEquals(0, replies.get(0).getInt("HTTP_CODE"));
        // The reply body sits under HTTP_RESP_DATA as a JSON string whose data array holds the
        // top-level categories, so its size must equal the seed's categories array.
        JSONArray categories = JSON.parseObject(replies.get(0).getString("HTTP_RESP_DATA")).getJSONArray("data");
        assertEquals(backend.seed.getJSONArray("categories").size(), categories.size());
        assertEquals("连衣裙", categories.getJSONObject(0).getJSONArray("categories").getJSONObject(0).getString("dealName"));
    }

    @Test
    public void errorRepliesBecomeCodesAndToasts() {
        // Empty text and non-JSON text both map to code 100, while a parsed backend refusal keeps
        // its own code, here 1, and carries no data.
        assertEquals(100, U4HttpData.filterErrorMsg("").getCode());
        assertEquals(100, U4HttpData.filterErrorMsg("<html>").getCode());
        BaseResp4Root failed = U4HttpData.filterErrorMsg(backend.call("cj_common", "getHotWords", "{\"type\":9}"));
        assertEquals(1, failed.getCode());
        assertNull(failed.getRespData());
        assertEquals(404, U4HttpData.filterErrorMsg(backend.call("cj_common", "noSuchOp", "")).getCode());

        // The same refused request is sent through the handler path, so the Context overload below
        // has a real reply bundle to turn into a toast of the backend's message.
        U4HttpData.reqHttpData(RuntimeEnvironment.getApplication(), null, handler, 1,
                R.string.common_getHotWords, "{\"type\":9}");
        waitForReplies();
        Message msg = Message.obtain();
        msg.setData(replies.get(0));
        U4HttpData.filterErrorMsg(RuntimeEnvironment.getApplication(), msg);
        assertEquals("unknown hot word type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsKey() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 1, 2};
        Files.write(file.toPath(), bytes);
        UploadUtil.uploadImage(AppLicenseReader.getUploadUrl(), "{\"uid\":\"u1\"}", handler, file);
        // Both uploads share one handler, and the second goes to a local address the test expects
        // to fail, so the replies may arrive in either order.
        UploadUtil.uploadImage("http://127.0.0.1:1/upload", "{}", handler, file);
        waitForReplies();
        assertEquals(2, replies.size());
        // The key comes from whichever reply holds one, and the backend must have stored exactly
        // the bytes that were written to the file.
        String key = replies.get(0).getString("key") != null ? replies.get(0).getString("key") : replies.get(1).getString("key");
        assertArrayEquals(bytes, backend.uploads.get(key));
        assertEquals(1, (replies.get(0).getString("key") == null ? 1 : 0) + (replies.get(1).getString("key") == null ? 1 : 0));
    }
}
