package com.selsavel.browser;

import static com.selsavel.browser.TopTabBarTest.idle;
import static com.selsavel.browser.TopTabBarTest.row;
import static com.selsavel.browser.TopTabBarTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetectedVideoTest {

    /** The current tab is on page and loads each of the resources. */
    static void load(MainActivity activity, String page, String... resources) {
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
        for (String url : resources) shadowOf(webView).getWebViewClient().onLoadResource(webView, url);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videosAreListedRenamedCopiedAndPreviewed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView shop = webView(activity);
        shadowOf(shop).getWebChromeClient().onReceivedTitle(shop, "Áo thun nam");
        String shopeeVideo = "https://cvf.shopee.vn/file/abc_720p.mp4";
        load(activity, "https://shopee.vn/ao-thun-i.1.2", shopeeVideo, shopeeVideo, "https://example.com/app.js");
        activity.findViewById(R.id.btnNewTopTab).performClick();
        String facebookVideo = "https://video.xx.fbcdn.net/v/clip.mp4?x=1";
        load(activity, "https://www.google.com/", facebookVideo);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvVideoBadgeCount)).getText().toString());

        activity.findViewById(R.id.cvVideoBadgeButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog.getWindow().getDecorView();
        View shopee = row(list, R.id.rvDetectedVideos, 0);
        assertEquals("Shopee", text(shopee, R.id.tvVideoPlatformBadge));
        assertTrue(text(shopee, R.id.tvVideoExtraInfo).startsWith("720p • "));
        assertEquals("Áo thun nam", text(shopee, R.id.tvVideoItemTitle));
        assertEquals("Facebook", text(row(list, R.id.rvDetectedVideos, 1), R.id.tvVideoPlatformBadge));
        assertTrue(text(row(list, R.id.rvDetectedVideos, 1), R.id.tvVideoExtraInfo).startsWith("MP4 • "));

        shopee.findViewById(R.id.btnEditVideoTitle).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Video áo thun");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Video áo thun", text(row(list, R.id.rvDetectedVideos, 0), R.id.tvVideoItemTitle));

        row(list, R.id.rvDetectedVideos, 0).findViewById(R.id.btnCopyVideoUrl).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shopeeVideo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, R.id.rvDetectedVideos, 1).findViewById(R.id.btnPreviewVideo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(facebookVideo, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvTopTabs)).getAdapter().getItemCount());
    }

    @Test
    public void platformRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page host first, then the video host; a query is left out of the extension check.
        load(activity, "https://shopee.vn/product/1/2?tab=rating", "https://down-vn.img.susercontent.com/r.mp4");
        load(activity, "https://www.google.com/", "https://rr3.googlevideo.com/videoplayback.m3u8?itag=22",
                "https://vk.com/video.webm.js", "https://cdn.example.org/a/clip.MOV");
        String[][] expected = {{"SHOPEE_REVIEW", "Shopee"}, {"YOUTUBE", "YouTube"}, {"VIDEO", "Video"}};
        assertEquals(expected.length, activity.detectedVideos.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], activity.detectedVideos.get(i).platformType);
            assertEquals(expected[i][1], activity.detectedVideos.get(i).platformLabel);
            assertEquals(i == 0, activity.detectedVideos.get(i).isReviewVideo);
            assertEquals(-1, activity.detectedVideos.get(i).downloadStatus);
        }
    }
}
