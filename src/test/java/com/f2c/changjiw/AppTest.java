package com.f2c.changjiw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.comment.CommentFragment;
import com.f2c.changjiw.index.IndexFragment;
import com.f2c.changjiw.my.MyFragment;
import com.f2c.changjiw.util.UploadUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Base of the app's tests: runs the backend stand-in in-process and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // The app keeps its tab fragments as static singletons, which outlive one test's activity.
        for (Class<?> c : new Class<?>[] {IndexFragment.class, CommentFragment.class, CartFragment.class,
                MyFragment.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Waits until no request is running on the app's pool and every reply has reached its Handler. */
    public static void waitForReplies() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) UploadUtil.fixedThreadPool;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
