/*
 * Drives the bookmark dialog as a user would, through its add button, folder name prompt, back key
 * and row options menu, on a Robolectric activity. One test checks adding links and folders,
 * entering a folder and backing out, favicon reuse in rows, and opening a link. The other checks
 * that a blank folder name is refused, and that bookmarks and their deletion survive recreating
 * the activity, which reads them back from shared preferences.
 */
package com.selsavel.browser;

import static com.selsavel.browser.Screen.dialog;
import static com.selsavel.browser.Screen.idle;
import static com.selsavel.browser.Screen.row;
import static com.selsavel.browser.Screen.rows;
import static com.selsavel.browser.Screen.text;
import static com.selsavel.browser.Screen.visit;
import static com.selsavel.browser.Screen.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Returns the dialog that the click shows, so a test can later send back keys to it or check
     * whether it is still showing.
     */
    private static Dialog openBookmarks(MainActivity activity) {
        activity.findViewById(R.id.btnBookmark).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** btnAdd, then its first choice (this page), or its second (a new folder) when a name is given. */
    private static void add(View list, String folderName) {
        list.findViewById(R.id.btnAdd).performClick();
        // Choice 0 adds the current page; choice 1 opens the folder name prompt.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(folderName == null ? 0 : 1);
        if (folderName == null) return;
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(folderName);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets posted work finish before the list is read.
        idle();
    }

    private static void back(Dialog dialog) {
        // Both press and release are sent because the dialog only moves up on the release but
        // consumes the press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void linksAndFoldersAreAddedListedAndOpened() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // visit fakes a page start and title on the current tab, which is what the first add
        // saves.
        WebView webView = visit(activity, "https://vnexpress.net/", "VnExpress");
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // Delivering an icon stores it under the page's host, which the bookmark row for that host
        // shows later.
        shadowOf(webView).getWebChromeClient().onReceivedIcon(webView, icon);

        Dialog bookmarks = openBookmarks(activity);
        // The same decor view stays valid while moving between folders, because one dialog stays
        // open throughout.
        View list = dialog();
        add(list, null);
        // A new page is visited while the dialog is open; the next add takes its title and URL.
        visit(activity, "https://tuoitre.vn/", "Tuổi Trẻ");
        add(list, null);
        add(list, "Tin tức");
        // Row 2 is the new folder; clicking it opens it, and it is empty.
        row(list, R.id.rvBookmarks, 2).performClick();
        assertEquals(0, rows(list, R.id.rvBookmarks));
        visit(activity, "https://thanhnien.vn/", "Thanh Niên");
        add(list, null);
        assertEquals(1, rows(list, R.id.rvBookmarks));
        assertEquals("https://thanhnien.vn/", text(row(list, R.id.rvBookmarks, 0), R.id.tvUrl));

        // Back pops to the top level, which holds two links and the folder.
        back(bookmarks);
        assertEquals(3, rows(list, R.id.rvBookmarks));
        assertEquals("https://vnexpress.net/", text(row(list, R.id.rvBookmarks, 0), R.id.tvUrl));
        ImageView favicon = row(list, R.id.rvBookmarks, 0).findViewById(R.id.ivIcon);
        // The very bitmap delivered earlier is shown for that link's host.
        assertSame(icon, ((BitmapDrawable) favicon.getDrawable()).getBitmap());
        assertEquals("https://tuoitre.vn/", text(row(list, R.id.rvBookmarks, 1), R.id.tvUrl));
        assertEquals("Tin tức", text(row(list, R.id.rvBookmarks, 2), R.id.tvTitle));
        // A folder row shows its child count in place of a URL.
        assertEquals("1 mục", text(row(list, R.id.rvBookmarks, 2), R.id.tvUrl));
        back(bookmarks);
        // At the top level back is not consumed, so the dialog closes.
        assertFalse(bookmarks.isShowing());

        bookmarks = openBookmarks(activity);
        // A reopened dialog starts at the top level; clicking a link loads it and closes the
        // dialog.
        row(dialog(), R.id.rvBookmarks, 0).performClick();
        assertEquals("https://vnexpress.net/", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(bookmarks.isShowing());
    }

    @Test
    public void blankFolderNameDeleteAndRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        visit(controller.get(), "https://vnexpress.net/", "VnExpress");
        Dialog bookmarks = openBookmarks(controller.get());
        View list = dialog();
        // A name of only spaces is trimmed to empty and shows a toast.
        add(list, "   ");
        assertEquals("Tên thư mục trống", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list, R.id.rvBookmarks));

        add(list, "Tin tức");
        row(list, R.id.rvBookmarks, 0).performClick();
        // The link goes inside the folder, and after back the second add goes at the top level.
        add(list, null);
        back(bookmarks);
        add(list, null);
        // The new activity has no tree in memory, so the list comes from shared preferences.
        controller.recreate();
        openBookmarks(controller.get());
        list = dialog();
        assertEquals(2, rows(list, R.id.rvBookmarks));
        assertEquals("1 mục", text(row(list, R.id.rvBookmarks, 0), R.id.tvUrl));
        // Deleting the folder takes its link with it.
        row(list, R.id.rvBookmarks, 0).findViewById(R.id.btnOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Xóa", menu.getMenu().getItem(0).getTitle().toString());
        // The menu's listener is called directly, as a click on its first item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(1, rows(list, R.id.rvBookmarks));

        // The deletion must have been saved too, leaving only the top-level link.
        controller.recreate();
        openBookmarks(controller.get());
        list = dialog();
        assertEquals(1, rows(list, R.id.rvBookmarks));
        assertEquals("VnExpress", text(row(list, R.id.rvBookmarks, 0), R.id.tvTitle));
        assertEquals("https://vnexpress.net/", text(row(list, R.id.rvBookmarks, 0), R.id.tvUrl));
    }
}
