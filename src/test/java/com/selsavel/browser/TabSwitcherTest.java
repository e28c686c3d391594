package com.selsavel.browser;

import static com.selsavel.browser.TopTabBarTest.highlighted;
import static com.selsavel.browser.TopTabBarTest.row;
import static com.selsavel.browser.TopTabBarTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsSelectsAndClosesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnNewTopTab).performClick();
        WebView second = webView(activity);
        shadowOf(second).getWebViewClient().onPageStarted(second, "https://example.com/", null);
        shadowOf(second).getWebChromeClient().onReceivedTitle(second, "Example");
        activity.findViewById(R.id.btnNewTopTab).performClick();

        activity.findViewById(R.id.btnTabSwitcher).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View grid = dialog.getWindow().getDecorView();
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.rvTabGrid)).getAdapter().getItemCount());
        View card = row(grid, R.id.rvTabGrid, 1);
        assertEquals("Example", text(card, R.id.tvCardTitle));
        assertEquals("https://example.com/", text(card, R.id.tvCardUrl));
        assertEquals(View.GONE, card.findViewById(R.id.tvActiveBadge).getVisibility());
        assertEquals(View.VISIBLE, row(grid, R.id.rvTabGrid, 2).findViewById(R.id.tvActiveBadge).getVisibility());

        row(grid, R.id.rvTabGrid, 0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(highlighted(activity, 0));

        activity.findViewById(R.id.btnTabSwitcher).performClick();
        grid = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(grid, R.id.rvTabGrid, 1).findViewById(R.id.btnCardClose).performClick();
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rvTabGrid)).getAdapter().getItemCount());
        assertEquals("Trang mới", text(row(grid, R.id.rvTabGrid, 1), R.id.tvCardTitle));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvTopTabs)).getAdapter().getItemCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
