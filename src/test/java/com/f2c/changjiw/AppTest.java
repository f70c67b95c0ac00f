/*
 * Base class for the app's Robolectric tests. Before each test it starts the backend and clears
 * the tab fragments' static singletons, then offers helpers to sign in, follow a started screen,
 * read texts and wait for requests. The app runs its requests on UploadUtil's shared thread pool
 * and posts the replies to the main looper, so tests call waitForReplies after each action that
 * sends a request and before asserting on its outcome.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.comment.CommentFragment;
import com.f2c.changjiw.index.IndexFragment;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.util.UploadUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Base of the app's tests: runs the backend stand-in in-process and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set before each test by Backend.start(); the tests seed and read data through its call
     * method.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // The app keeps its tab fragments as static singletons, which outlive one test's activity.
        for (Class<?> c : new Class<?>[] {IndexFragment.class, CommentFragment.class, CartFragment.class,
                MyFragment.class}) {
            // The private static field is reached by reflection. If a fragment class has no field
            // named "instance", getDeclaredField throws and every test fails in setup.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Registers phone with the stand-in (password "abc123") and logs it in, leaving prefs "user" as
     * LoginActivity leaves them; returns the uid. Tests share one stand-in, so each uses its own phone.
     */
    protected String signIn(String phone) {
        // register needs the SMS code the backend generated, read back through lastCode, so
        // getSMSToken must be called first.
        backend.call("cj_user", "getSMSToken", "{\"phone\":\"" + phone + "\",\"type\":0}");
        backend.call("cj_user", "register", "{\"phone\":\"" + phone + "\",\"code\":\""
                + backend.user.lastCode(phone) + "\",\"pwd\":\"abc123\",\"inviteCode\":\"\"}");
        JSONObject user = JSON.parseObject(backend.call("cj_user", "login", "{\"userCode\":\"" + phone
                + "\",\"type\":0,\"pwd\":\"abc123\"}")).getJSONObject("data");
        // commit writes synchronously, so the uid and token are in the prefs before any screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("uid", user.getString("uid")).putString("token", user.getString("token"))
                .putString("userName", user.getString("userName")).commit();
        return user.getString("uid");
    }

    /** Builds the screen that from started last (checking its type), and waits for its first replies. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the next recorded start; calling follow again for the same start finds the next
        // start instead, or none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so any requests sent on resume
        // are in flight when waitForReplies runs.
        T screen = Robolectric.buildActivity(type, next).setup().get();
        waitForReplies();
        return screen;
    }

    /** Waits until from starts a screen: a paid Ping++ answer comes once the server has its notice. */
    protected static void waitForStart(Activity from) {
        // Polls for up to 20 s and returns without failing on timeout, leaving the caller's next
        // assertion to fail.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(from).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end; ) {
            waitForReplies();
        }
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until no request is running on the app's pool and every reply has reached its Handler. */
    public static void waitForReplies() {
        // Assumes the app's pool is a ThreadPoolExecutor, so that its active count and queue can
        // be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) UploadUtil.fixedThreadPool;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet checks in a row are required, because a reply handled on the main looper can
        // send a follow-up request; a single quiet check could fall between the two.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            // Runs posted Handler messages first, so replies from finished tasks are handled
            // before the pool is checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                // Sleeps 20 ms while busy and 5 ms while quiet, so a quiet exit takes at least 15
                // ms.
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Handles anything posted by the last task. It also runs after the 20 s timeout, which
        // ends the wait without an error.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
