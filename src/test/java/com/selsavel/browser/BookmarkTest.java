package com.selsavel.browser;

import static com.selsavel.browser.TopTabBarTest.idle;
import static com.selsavel.browser.TopTabBarTest.row;
import static com.selsavel.browser.TopTabBarTest.webView;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The current tab starts a page that sends its title. */
    private static WebView visit(MainActivity activity, String url, String title) {
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        return webView;
    }

    private static View openBookmarks(MainActivity activity) {
        activity.findViewById(R.id.btnBookmark).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** btnAdd, then its first choice (this page) or its second (a new folder named name). */
    private static void add(View dialog, String folderName) {
        dialog.findViewById(R.id.btnAdd).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(folderName == null ? 0 : 1);
        if (folderName == null) return;
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(folderName);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rows(View dialog) {
        idle();
        return ((RecyclerView) dialog.findViewById(R.id.rvBookmarks)).getAdapter().getItemCount();
    }

    private static String text(View dialog, int position, int id) {
        return ((TextView) row(dialog, R.id.rvBookmarks, position).findViewById(id)).getText().toString();
    }

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void linksAndFoldersAreAddedListedAndOpened() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = visit(activity, "https://vnexpress.net/", "VnExpress");
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(webView).getWebChromeClient().onReceivedIcon(webView, icon);

        View dialog = openBookmarks(activity);
        Dialog bookmarks = ShadowDialog.getLatestDialog();
        add(dialog, null);
        visit(activity, "https://tuoitre.vn/", "Tuổi Trẻ");
        add(dialog, null);
        add(dialog, "Tin tức");
        row(dialog, R.id.rvBookmarks, 2).performClick();
        assertEquals(0, rows(dialog));
        visit(activity, "https://thanhnien.vn/", "Thanh Niên");
        add(dialog, null);
        assertEquals(1, rows(dialog));
        assertEquals("https://thanhnien.vn/", text(dialog, 0, R.id.tvUrl));

        back(bookmarks);
        assertEquals(3, rows(dialog));
        assertEquals("https://vnexpress.net/", text(dialog, 0, R.id.tvUrl));
        ImageView favicon = row(dialog, R.id.rvBookmarks, 0).findViewById(R.id.ivIcon);
        assertSame(icon, ((BitmapDrawable) favicon.getDrawable()).getBitmap());
        assertEquals("https://tuoitre.vn/", text(dialog, 1, R.id.tvUrl));
        assertEquals("Tin tức", text(dialog, 2, R.id.tvTitle));
        assertEquals("1 mục", text(dialog, 2, R.id.tvUrl));
        back(bookmarks);
        assertFalse(bookmarks.isShowing());

        dialog = openBookmarks(activity);
        row(dialog, R.id.rvBookmarks, 0).performClick();
        assertEquals("https://vnexpress.net/", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void blankFolderNameDeleteAndRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        visit(controller.get(), "https://vnexpress.net/", "VnExpress");
        View dialog = openBookmarks(controller.get());
        Dialog bookmarks = ShadowDialog.getLatestDialog();
        add(dialog, "   ");
        assertEquals("Tên thư mục trống", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(dialog));

        add(dialog, "Tin tức");
        row(dialog, R.id.rvBookmarks, 0).performClick();
        add(dialog, null);
        back(bookmarks);
        add(dialog, null);
        assertEquals(2, rows(dialog));
        // Deleting the folder takes its link with it.
        row(dialog, R.id.rvBookmarks, 0).findViewById(R.id.btnOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Xóa", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(1, rows(dialog));

        controller.recreate();
        dialog = openBookmarks(controller.get());
        assertEquals(1, rows(dialog));
        assertEquals("VnExpress", text(dialog, 0, R.id.tvTitle));
        assertEquals("https://vnexpress.net/", text(dialog, 0, R.id.tvUrl));
    }
}
