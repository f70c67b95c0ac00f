package com.f2c.changjiw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.f2c.changjiw.util.UploadUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Base of the app's tests: runs the backend stand-in in-process and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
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
