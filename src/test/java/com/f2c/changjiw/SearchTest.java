/*
 * Tests the search screen against hot words, search history and the event bus, driving each screen
 * through Robolectric controllers. The helper open keeps the search controller in a field so a
 * test can later pause, stop, restart or destroy that screen. next reads, and so removes, the
 * intent the screen started last, and returns its keywords. tapHotWord and history reach into the
 * pages and lists the way a user would. Stored history is one comma-separated string with the
 * newest entry first and a trailing comma, while history() rebuilds the shown rows with ';' so the
 * two can't be confused.
 */
package com.f2c.changjiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.f2c.changjiw.activity.GoodsListActivity;
import com.f2c.changjiw.base.SearchActivity;
import com.f2c.changjiw.base.ValueSearchItemFragment;
import com.f2c.changjiw.entity.SearchData;
import com.f2c.changjiw.event.FilterPutEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Search with its hot words and history. */
public class SearchTest extends AppTest {

    /**
     * Set by open() and used later by the lifecycle steps of the same test; each test calls open()
     * at most once, so it always holds that test's search screen.
     */
    private ActivityController<SearchActivity> controller;

    /**
     * setup() runs create, start and resume, and waitForReplies then lets the hot-word and history
     * requests the screen sends on start finish before the test looks at its views.
     */
    private SearchActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        waitForReplies();
        return controller.get();
    }

    /**
     * Robolectric's getNextStartedActivity pops the intent from the queue, so calling next twice
     * after one start returns null the second time; tests rely on this to prove that a tap started
     * nothing.
     */
    private static String next(SearchActivity search) {
        Intent list = shadowOf(search).getNextStartedActivity();
        if (list == null) {
            return null;
        }
        // Any search must open the goods list; the keyword is read from the "keywords" extra only
        // after the target is checked.
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        return list.getStringExtra("keywords");
    }

    /** Taps hot word `index` on the first page. */
    private static void tapHotWord(SearchActivity search, int index) {
        // Hot-word pages are fragments in the support manager; only the page whose getPosition()
        // is 0 is tapped. If that fragment is missing, the loop ends without a click or an error.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ValueSearchItemFragment && ((ValueSearchItemFragment) f).getPosition() == 0) {
                GridView grid = f.getView().findViewById(R.id.gridview);
                // The child view at index is passed with position and id both set to index, as a
                // real grid tap would report them, so index 1 taps the second cell of page 0.
                grid.performItemClick(grid.getChildAt(index), index, index);
            }
        }
    }

    /**
     * Joins the content of every row with a trailing ';', so three rows give "a;b;c;" and an empty
     * adapter gives "".
     */
    private static String history(SearchActivity search, int id) {
        ListView list = search.findViewById(id);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(((SearchData) list.getAdapter().getItem(i)).getContent()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void searchFromTheLeftMenuWithHotWords() {
        // The search screen is reached from the main screen's sliding left menu, so the menu is
        // opened before its search button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        main.getSlidingMenu().toggle();
        main.findViewById(R.id.btn_search).performClick();
        // The intent MainActivity started is fed straight into open(), so the search screen gets
        // exactly the extras the menu sent.
        SearchActivity search = open(shadowOf(main).getNextStartedActivity());

        // Two pages of hot words go with two indicator dots; the counts must match, or one page
        // would have no dot.
        assertEquals(2, ((ViewPager) search.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) search.findViewById(R.id.dot_layout)).getChildCount());
        // The keyword box is filled before any typing, and searching with it unchanged sends that
        // same text on.
        assertEquals("连衣裙", ((EditText) search.findViewById(R.id.tv_keyword)).getText().toString());
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("连衣裙", next(search));

        tapHotWord(search, 1);
        assertEquals("T恤", ((EditText) search.findViewById(R.id.tv_keyword)).getText().toString());
        assertEquals("T恤", next(search));
        // The history preference now holds the tapped word first and the earlier default-keyword
        // search after it, each followed by a comma.
        assertEquals("T恤,连衣裙,", search.getSharedPreferences("search_history", 0).getString("search_history", ""));
        // Tapping the chosen word again only deselects it.
        tapHotWord(search, 1);
        assertNull(next(search));
        // Closed, the screen leaves none of its hot-word cells in the pages' shared list.
        controller.pause().stop().destroy();
        // ValueSearchItemFragment.list is static and outlives the screen; after destroy, no cell
        // in it may still have the closed activity as its context.
        for (TextView cell : ValueSearchItemFragment.list) {
            assertNotSame(search, cell.getContext());
        }
    }

    @Test
    public void historyFiltersAsYouTypeAndClears() {
        // History is written before the screen opens, so the list it shows on create must come
        // from this stored string, in the same order.
        getHistory().edit().putString("search_history", "Red Shoes,连衣裙,Shirt,").commit();
        SearchActivity search = open(new Intent());
        assertEquals("Red Shoes;连衣裙;Shirt;", history(search, R.id.lv_search_history));

        EditText box = search.findViewById(R.id.tv_keyword);
        // "sh" matches "Red Shoes" and "Shirt" but not the Chinese entry, which shows the filter
        // ignores case and matches anywhere in the entry.
        box.setText("sh");
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_keyword).getVisibility());
        assertEquals("Red Shoes;Shirt;", history(search, R.id.lv_keyword));
        ListView keyword = search.findViewById(R.id.lv_keyword);
        // Position 1 of the filtered list is "Shirt", not the second stored entry, so the click
        // must resolve against the filtered rows.
        keyword.performItemClick(null, 1, 1);
        assertEquals("Shirt", next(search));

        box.setText("");
        // With an empty box, search shows a prompt toast instead of opening the goods list.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.tv_clearAllHistory).performClick();
        assertEquals("", history(search, R.id.lv_search_history));
        // Clearing empties both the shown list and the stored preference, so a later open would
        // show no history.
        assertEquals("", getHistory().getString("search_history", ""));
        assertEquals("清空历史记录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheScreenOnTopGetsFilterTaps() {
        SearchActivity search = open(new Intent());
        // The intent from the hot-word tap is kept so the goods list can be built with the same
        // keywords.
        tapHotWord(search, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The search screen is only paused and stopped, not destroyed, so it is still alive below
        // the goods list and could still react to events.
        controller.pause().stop();
        ActivityController<GoodsListActivity> list = Robolectric.buildActivity(GoodsListActivity.class, opened).setup();
        waitForReplies();

        // A filter tap in the goods list does not start a search behind it.
        EventBus.getDefault().post(new FilterPutEvent("l1", "a1", "红色", false));
        assertNull(shadowOf(search).getNextStartedActivity());

        // Back in search, a hot-word tap does not reach the goods list below.
        list.pause().stop();
        // Restarting search while the goods list is stopped makes search the top screen again.
        controller.restart().start().resume();
        tapHotWord(search, 2);
        assertEquals("牛仔裤", next(search));
        // Once stopped, the goods list is off the default EventBus, so the hot-word tap on search
        // cannot reach it.
        assertFalse(EventBus.getDefault().isRegistered(list.get()));
    }

    /**
     * Reads the same "search_history" preference file the screen uses, through the application
     * context, so the test can seed it before a screen exists and check it afterwards.
     */
    private static android.content.SharedPreferences getHistory() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0);
    }
}
