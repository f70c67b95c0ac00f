/*
 * Tests the settings screen for a signed-in and a signed-out user: cache size and clearing,
 * feedback, and the about screen's versions. The first test moves from the main screen to the My
 * tab, then to settings, and from settings to feedback and to about. Each screen is built from the
 * intent the one before it started. The backend's latest version is raised only while MainActivity
 * starts, and the about screen later still shows it.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.f2c.changjiw.my.AboutActivity;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyFeedbackActivity;
import com.f2c.changjiw.my.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Settings: cache size and clearing, feedback, about with the installed and latest versions. */
public class SettingsTest extends AppTest {

    @Test
    public void clearsTheCacheSendsFeedbackAndShowsVersions() throws Exception {
        String uid = signIn("13909000031");
        // Raised only around MainActivity's start, and set back in finally even if setup throws,
        // so other tests still see version 1.0; the about screen later shows 1.1, so the value
        // fetched at start is what it uses.
        backend.common.latestVersion.put("version", "1.1");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForReplies();
        } finally {
            backend.common.latestVersion.put("version", "1.0");
        }
        File cached = new File(main.getCacheDir(), "cached.bin");
        // 3000 zero bytes in the cache directory make the shown cache size something other than
        // "0B" before clearing.
        Files.write(cached.toPath(), new byte[3000]);
        main.findViewById(R.id.tab_rb_my).performClick();
        waitForReplies();
        main.findViewById(R.id.iv_set).performClick();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertFalse("0B".equals(text(settings, R.id.tv_cache_size)));
        settings.findViewById(R.id.btn_clear_cache).performClick();
        // The button only queues the prompt dialog; idling the main looper commits the fragment so
        // findFragmentByTag can find it.
        shadowOf(settings.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("PROMPT_DIALOG_TAG");
        prompt.getView().findViewById(R.id.btn_ok).performClick();
        // The clearing and the size label update run on the main looper, so they are idled again
        // before the size is read.
        shadowOf(settings.getMainLooper()).idle();
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        // Clearing deletes the files themselves, not just the label.
        assertFalse(cached.exists());

        settings.findViewById(R.id.btn_feedback).performClick();
        MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.tv_submit).performClick();
        // An empty submit only shows a toast; the screen stays open and nothing is sent.
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText(" 希望多上新款 ");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitForReplies();
        // A sent feedback closes the screen once the reply arrives, which is why waitForReplies
        // comes before this check.
        assertTrue(feedback.isFinishing());
        List<JSONObject> received = backend.user.feedbacks();
        // Only the newest entry is checked, because the feedback list may hold entries from
        // earlier tests.
        assertEquals(uid, received.get(received.size() - 1).getString("uid"));
        // The content was typed with spaces at both ends and is stored trimmed.
        assertEquals("希望多上新款", received.get(received.size() - 1).getString("content"));

        settings.findViewById(R.id.btn_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("当前版本1.0", text(about, R.id.iv_version));
        assertEquals("最新版本(1.1)", text(about, R.id.iv_latest_version));
    }

    @Test
    public void loggedOutFeedbackAsksForLogin() {
        // Built with no sign-in, so the screen sees a logged-out user.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logout is hidden as INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
