/*
 * Drives the tab-switcher dialog from the activity's buttons and checks it against the top tab
 * bar, using the chip helpers from TopTabBarTest. The three tabs built first fix what each grid
 * index means, so the later selection and close steps depend on that order.
 */
package com.selsavel.browser;

import static com.selsavel.browser.Screen.dialog;
import static com.selsavel.browser.Screen.row;
import static com.selsavel.browser.Screen.rows;
import static com.selsavel.browser.Screen.text;
import static com.selsavel.browser.Screen.visit;
import static com.selsavel.browser.TopTabBarTest.chips;
import static com.selsavel.browser.TopTabBarTest.highlighted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabSwitcherTest {

    @Test
    public void gridShowsSelectsAndClosesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnNewTopTab).performClick();
        // The activity starts with one default tab. After this, tab 1 holds the example page, and
        // the second click adds tab 2, which becomes current.
        visit(activity, "https://example.com/", "Example");
        activity.findViewById(R.id.btnNewTopTab).performClick();

        activity.findViewById(R.id.btnTabSwitcher).performClick();
        View grid = dialog();
        assertEquals(3, rows(grid, R.id.rvTabGrid));
        View card = row(grid, R.id.rvTabGrid, 1);
        assertEquals("Example", text(card, R.id.tvCardTitle));
        assertEquals("https://example.com/", text(card, R.id.tvCardUrl));
        // Only the current card, index 2, shows the active badge. The example card is not current,
        // so its badge is gone.
        assertEquals(View.GONE, card.findViewById(R.id.tvActiveBadge).getVisibility());
        assertEquals(View.VISIBLE, row(grid, R.id.rvTabGrid, 2).findViewById(R.id.tvActiveBadge).getVisibility());

        // Tapping a card both selects its tab and dismisses the dialog, so chip 0 turns bold.
        row(grid, R.id.rvTabGrid, 0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(highlighted(activity, 0));

        activity.findViewById(R.id.btnTabSwitcher).performClick();
        // The grid is looked up again because the earlier view belonged to the dismissed dialog.
        grid = dialog();
        // Closing card 1 removes the example tab. The third tab shifts to row 1 with the default
        // title, and the bar drops to two chips while the dialog stays open.
        row(grid, R.id.rvTabGrid, 1).findViewById(R.id.btnCardClose).performClick();
        assertEquals(2, rows(grid, R.id.rvTabGrid));
        assertEquals("Trang mới", text(row(grid, R.id.rvTabGrid, 1), R.id.tvCardTitle));
        assertEquals(2, chips(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
