/*
 * Exercises the top tab bar and the address bar of MainActivity under Robolectric. The static
 * helpers chip, highlighted and chips read rows of the tab RecyclerView from the window's decor
 * view, and TabSwitcherTest shares them. A tab counts as current when its title is bold. In
 * newSelectAndCloseTabs each step relies on the tabs, WebViews and selection left by the step
 * before, so reordering the steps changes what every index refers to.
 */
package com.selsavel.browser;

import static com.selsavel.browser.Screen.row;
import static com.selsavel.browser.Screen.rows;
import static com.selsavel.browser.Screen.text;
import static com.selsavel.browser.Screen.visit;
import static com.selsavel.browser.Screen.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopTabBarTest {

    static View chip(MainActivity activity, int position) {
        // Searching from the decor view covers the whole window. Position is the adapter row,
        // counted from 0 on the left.
        return row(activity.getWindow().getDecorView(), R.id.rvTopTabs, position);
    }

    static boolean highlighted(MainActivity activity, int position) {
        // A normal-weight title may have no typeface at all.
        Typeface typeface = ((TextView) chip(activity, position).findViewById(R.id.tvTabTitle)).getTypeface();
        // Only a bold style marks the current tab. A typeface that is null or not bold reads as
        // not highlighted.
        return typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0;
    }

    static int chips(MainActivity activity) {
        return rows(activity.getWindow().getDecorView(), R.id.rvTopTabs);
    }

    @Test
    public void newSelectAndCloseTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, chips(activity));
        assertEquals("Trang mới", text(chip(activity, 0), R.id.tvTabTitle));
        // The first tab's WebView starts on the default home URL.
        WebView first = webView(activity);
        assertEquals("https://www.google.com", shadowOf(first).getLastLoadedUrl());

        // Each new tab becomes current. After two clicks, chip 2 is bold, chip 0 is not, and a
        // different WebView is shown.
        activity.findViewById(R.id.btnNewTopTab).performClick();
        activity.findViewById(R.id.btnNewTopTab).performClick();
        assertEquals(3, chips(activity));
        assertTrue(highlighted(activity, 2));
        assertFalse(highlighted(activity, 0));
        WebView third = webView(activity);
        assertNotEquals(first, third);
        // Loading a page in the current tab retitles that tab's chip.
        visit(activity, "https://baomoi.com/", "Báo mới");
        assertEquals("Báo mới", text(chip(activity, 2), R.id.tvTabTitle));

        chip(activity, 0).performClick();
        assertSame(first, webView(activity));
        assertTrue(highlighted(activity, 0));
        // RecyclerView's NO_POSITION is ignored.
        activity.onTabSelected(-1);
        // Both calls leave the tabs and the shown WebView unchanged, so three chips remain.
        activity.onTabClosed(-1);
        assertEquals(3, chips(activity));
        assertSame(first, webView(activity));

        // Closing a tab before the current one keeps the current one shown.
        chip(activity, 1).performClick();
        WebView second = webView(activity);
        // With tab 1 current, closing tab 0 shifts tab 1 to index 0. It stays shown and bold, and
        // the closed tab's WebView is destroyed.
        chip(activity, 0).findViewById(R.id.btnCloseTab).performClick();
        assertEquals(2, chips(activity));
        assertSame(second, webView(activity));
        assertTrue(highlighted(activity, 0));
        assertTrue(shadowOf(first).wasDestroyCalled());
        // Closing the current, rightmost tab shows its left neighbour.
        chip(activity, 1).performClick();
        // The chips are now the second and third tabs. Selecting index 1 and closing it leaves
        // only the second tab.
        chip(activity, 1).findViewById(R.id.btnCloseTab).performClick();
        assertEquals(1, chips(activity));
        assertSame(second, webView(activity));

        // Closing the last tab opens a fresh default one.
        activity.onTabClosed(0);
        assertEquals(1, chips(activity));
        assertEquals("Trang mới", text(chip(activity, 0), R.id.tvTabTitle));
        assertEquals("https://www.google.com", shadowOf(webView(activity)).getLastLoadedUrl());
        // A fresh WebView replaces the closed one rather than reusing it.
        assertNotEquals(second, webView(activity));
    }

    @Test
    public void addressBarLoadsUrlsAndSearches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText address = activity.findViewById(R.id.etAddress);
        String[][] cases = {
            {"http://example.org/a?b=1", "http://example.org/a?b=1"},
            {"example.com/a", "https://example.com/a"},
            {"example.com:8080", "https://example.com:8080"},
            {"mèo con", "https://www.google.com/search?q=m%C3%A8o%20con"},
            {"   ", "https://www.google.com/search?q=m%C3%A8o%20con"},
        };
        for (String[] c : cases) {
            address.setText(c[0]);
            // IME_ACTION_GO fires the same editor action as pressing Go on the keyboard.
            address.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(c[1], shadowOf(webView(activity)).getLastLoadedUrl());
        }
        // The address bar follows the page the current tab starts.
        visit(activity, "https://example.net/", null);
        assertEquals("https://example.net/", address.getText().toString());
    }
}
