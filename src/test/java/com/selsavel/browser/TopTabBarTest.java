package com.selsavel.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopTabBarTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of the RecyclerView with the given id, scrolled into view as a user would. */
    static View row(View root, int recyclerId, int position) {
        RecyclerView list = root.findViewById(recyclerId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    private static TextView chipTitle(MainActivity activity, int position) {
        return row(activity.getWindow().getDecorView(), R.id.rvTopTabs, position).findViewById(R.id.tvTabTitle);
    }

    private static int chips(MainActivity activity) {
        idle();
        return ((RecyclerView) activity.findViewById(R.id.rvTopTabs)).getAdapter().getItemCount();
    }

    static boolean highlighted(MainActivity activity, int position) {
        // A normal-weight title may have no typeface at all.
        Typeface typeface = chipTitle(activity, position).getTypeface();
        return typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void newSelectAndCloseTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, chips(activity));
        assertEquals("Trang mới", chipTitle(activity, 0).getText().toString());
        WebView first = webView(activity);
        assertEquals("https://www.google.com", shadowOf(first).getLastLoadedUrl());

        activity.findViewById(R.id.btnNewTopTab).performClick();
        activity.findViewById(R.id.btnNewTopTab).performClick();
        assertEquals(3, chips(activity));
        assertTrue(highlighted(activity, 2));
        assertFalse(highlighted(activity, 0));
        WebView third = webView(activity);
        assertNotEquals(first, third);
        shadowOf(third).getWebChromeClient().onReceivedTitle(third, "Báo mới");
        assertEquals("Báo mới", chipTitle(activity, 2).getText().toString());

        View screen = activity.getWindow().getDecorView();
        row(screen, R.id.rvTopTabs, 0).performClick();
        assertSame(first, webView(activity));
        assertTrue(highlighted(activity, 0));
        // RecyclerView's NO_POSITION is ignored.
        activity.onTabSelected(-1);
        activity.onTabClosed(-1);
        assertEquals(3, chips(activity));
        assertSame(first, webView(activity));

        // Closing a tab before the current one keeps the current one shown.
        row(screen, R.id.rvTopTabs, 1).performClick();
        WebView second = webView(activity);
        row(screen, R.id.rvTopTabs, 0).findViewById(R.id.btnCloseTab).performClick();
        assertEquals(2, chips(activity));
        assertSame(second, webView(activity));
        assertTrue(highlighted(activity, 0));
        assertTrue(shadowOf(first).wasDestroyCalled());
        // Closing the current, rightmost tab shows its left neighbour.
        row(screen, R.id.rvTopTabs, 1).performClick();
        row(screen, R.id.rvTopTabs, 1).findViewById(R.id.btnCloseTab).performClick();
        assertEquals(1, chips(activity));
        assertSame(second, webView(activity));

        // Closing the last tab opens a fresh default one.
        activity.onTabClosed(0);
        assertEquals(1, chips(activity));
        assertEquals("Trang mới", chipTitle(activity, 0).getText().toString());
        assertEquals("https://www.google.com", shadowOf(webView(activity)).getLastLoadedUrl());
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
            address.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(c[1], shadowOf(webView(activity)).getLastLoadedUrl());
        }
        // The address bar follows the page the current tab starts.
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.net/", null);
        assertEquals("https://example.net/", address.getText().toString());
    }
}
