/*
 * Starts MainActivity with Robolectric and checks its bottom tabs, the version check on start and
 * the left sliding menu. The version test edits the backend's latestVersion record, confirms the
 * update prompt, polls until the download dialog closes, and then checks the install intent or the
 * failure toast. Tests that change backend seed data restore it in finally, so later tests start
 * from the seed.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.cart.CartFragment;
import com.f2c.changjiw.entity.product.Category;
import com.f2c.changjiw.index.IndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

/** The main screen with its tabs and update check, and the left menu. */
public class MainScreenTest extends AppTest {

    private MainActivity start() {
        // setup() creates and resumes the activity. waitForReplies then lets the start-up
        // requests, including the version check, answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        return main;
    }

    @Test
    public void startsWithFourTabsThatSwitchFragments() {
        // With the latest version set to 1.0, no update prompt shows and the version is stored in
        // the "version" preferences.
        backend.common.latestVersion.put("version", "1.0");
        MainActivity main = start();
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        assertEquals(4, tabs.getChildCount());
        assertTrue(IndexFragment.getInstance().isVisible());
        main.findViewById(R.id.tab_rb_cart).performClick();
        // The tab click commits a fragment change that only runs when the main looper is idled.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(CartFragment.getInstance().isVisible());
        assertFalse(IndexFragment.getInstance().isVisible());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1.0", main.getSharedPreferences("version", 0).getString("version", null));
    }

    /** Taps 立即更新 on the update prompt and waits until the download ends. */
    private static void update() throws InterruptedException {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog button's listener runs through the dialog's Handler: the download dialog opens on idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, download);
        // Polls for up to 20 seconds, sleeping 20 ms between looper idles so the download's posts
        // to the main thread run. It stops when the download dialog closes, or when time runs out,
        // and then the callers' assertions fail.
        for (long end = System.currentTimeMillis() + 20000; download.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewerVersionPromptsForTheUpdateAndDownloadsIt() throws Exception {
        String seeded = backend.common.latestVersion.getString("downLoad");
        // A latest version of 1.1 makes start-up show the update prompt.
        backend.common.latestVersion.put("version", "1.1");
        try {
            MainActivity main = start();
            update();
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file saved under the cache directory must match, byte for byte, the app.apk
            // resource next to Backend.
            assertArrayEquals(Backend.class.getResourceAsStream("app.apk").readAllBytes(),
                    Files.readAllBytes(new File(main.getCacheDir(), "update/update.apk").toPath()));

            // An address the stand-in holds no file for fails the download.
            backend.common.latestVersion.put("downLoad", seeded.replace("app.apk", "none.apk"));
            main = start();
            update();
            assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            // A failed download shows the toast and starts no install.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // Both fields are put back even when an assertion fails, so the other tests see
            // version 1.0 and the seeded address.
            backend.common.latestVersion.put("version", "1.0");
            backend.common.latestVersion.put("downLoad", seeded);
        }
    }

    @Test
    public void leftMenuShowsCategoriesAndHotWordsAndOpensThem() {
        MainActivity main = start();
        main.getSlidingMenu().toggle();
        ExpandableListView tree = main.findViewById(R.id.explistview);
        // The menu shows one group per seeded category.
        assertEquals(backend.seed.getJSONArray("categories").size(), tree.getExpandableListAdapter().getGroupCount());
        Category sub = (Category) tree.getExpandableListAdapter().getChild(1, 0);
        assertEquals("衬衫", sub.getDealName());

        tree.expandGroup(1);
        View row = tree.getExpandableListAdapter().getChildView(1, 0, false, null, tree);
        // Position 2 is the flat position of group 1's first child, if group 0 is collapsed:
        // header 0, header 1, then that child. The started list gets the parent 男装 and the child
        // 衬衫 as its two extras.
        tree.performItemClick(row, 2, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("男装", ((Category) opened.getSerializableExtra("category")).getDealName());
        assertEquals("衬衫", ((Category) opened.getSerializableExtra("subCategory")).getDealName());

        LinearLayout hotWords = main.findViewById(R.id.textLayout);
        // The hot-word row shows one view for each word in the seed's hotWords list "1".
        assertEquals(backend.seed.getJSONObject("hotWords").getJSONArray("1").size(), hotWords.getChildCount());
        hotWords.getChildAt(1).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        // The search screen gets the tapped word with its surrounding whitespace trimmed, under
        // the key extra.
        assertEquals(((TextView) hotWords.getChildAt(1)).getText().toString().trim(), opened.getStringExtra("key"));
    }
}
