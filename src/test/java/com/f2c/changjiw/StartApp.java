/*
 * Starts MainActivity once and prints what its first screen shows, so the app can be run and
 * looked at from a test. It waits for the first requests, then reads three parts of the screen in
 * order. These are the bottom tabs, with the checked one marked by '*', the left menu's
 * categories, each group followed by its children, and the hot-word texts. Nothing is asserted;
 * the only output is the printed text.
 */
package com.f2c.changjiw;

import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.f2c.changjiw.entity.product.Category;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README: mvn -B -q test -Dtest=StartApp): brings up the backend stand-in, launches
 * MainActivity as Robolectric does, lets the first requests finish, and prints what the screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // setup() runs create, start and resume; waitForReplies then lets the menu and hot-word
        // data arrive before anything is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForReplies();
        StringBuilder out = new StringBuilder("Tabs:");
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            // Only the checked tab gets '*', so a line like " A* B C" shows which tab the app
            // opens on.
            out.append(' ').append(tab.getText()).append(tab.isChecked() ? "*" : "");
        }
        ExpandableListAdapter tree = ((ExpandableListView) main.findViewById(R.id.explistview)).getExpandableListAdapter();
        out.append("\nLeft menu:");
        for (int g = 0; g < tree.getGroupCount(); g++) {
            // Groups and children are both Category objects; each group gets a new indented line
            // ending in ':', followed by its children's deal names on the same line.
            out.append("\n  ").append(((Category) tree.getGroup(g)).getDealName()).append(':');
            for (int c = 0; c < tree.getChildrenCount(g); c++) {
                out.append(' ').append(((Category) tree.getChild(g, c)).getDealName());
            }
        }
        out.append("\nHot words:");
        ViewGroup words = main.findViewById(R.id.textLayout);
        for (int i = 0; i < words.getChildCount(); i++) {
            // Each hot word is trimmed, because the cells' texts may carry padding spaces.
            out.append(' ').append(((TextView) words.getChildAt(i)).getText().toString().trim());
        }
        System.out.println(out);
    }
}
