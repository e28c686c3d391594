/*
 * Feeds fake page starts, titles and resource loads into the tabs and checks how videos are
 * detected, labelled and handled. The first test covers duplicate and non-video resources,
 * detection across two tabs, the list rows, renaming, copying a URL and previewing in a new tab.
 * The second checks which host decides the platform, the review case, and which paths count as
 * video files.
 */
package com.selsavel.browser;

import static com.selsavel.browser.Screen.dialog;
import static com.selsavel.browser.Screen.idle;
import static com.selsavel.browser.Screen.row;
import static com.selsavel.browser.Screen.text;
import static com.selsavel.browser.Screen.visit;
import static com.selsavel.browser.Screen.webView;
import static com.selsavel.browser.TopTabBarTest.chips;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetectedVideoTest {

    @Test
    public void videosAreListedRenamedCopiedAndPreviewed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shopeeVideo = "https://cvf.shopee.vn/file/abc_720p.mp4";
        // The same video loads twice and a script loads once, so this tab adds one entry.
        visit(activity, "https://shopee.vn/ao-thun-i.1.2", "Áo thun nam", shopeeVideo, shopeeVideo, "https://example.com/app.js");
        activity.findViewById(R.id.btnNewTopTab).performClick();
        String facebookVideo = "https://video.xx.fbcdn.net/v/clip.mp4?x=1";
        // The second tab gives no title, and its page host matches no platform row, so the video
        // host decides.
        visit(activity, "https://www.google.com/", null, facebookVideo);
        // The badge counts videos from every tab, here one from each.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tvVideoBadgeCount));

        activity.findViewById(R.id.cvVideoBadgeButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog();
        View shopee = row(list, R.id.rvDetectedVideos, 0);
        assertEquals("Shopee", text(shopee, R.id.tvVideoPlatformBadge));
        // A found quality leads the extra info line.
        assertTrue(text(shopee, R.id.tvVideoExtraInfo).startsWith("720p • "));
        assertEquals("Áo thun nam", text(shopee, R.id.tvVideoItemTitle));
        assertEquals("Facebook", text(row(list, R.id.rvDetectedVideos, 1), R.id.tvVideoPlatformBadge));
        // Without a quality in the URL, the upper-cased extension is shown instead.
        assertTrue(text(row(list, R.id.rvDetectedVideos, 1), R.id.tvVideoExtraInfo).startsWith("MP4 • "));

        shopee.findViewById(R.id.btnEditVideoTitle).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Video áo thun");
        // The rename dialog's positive button writes the new title; idle lets the list redraw.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Video áo thun", text(row(list, R.id.rvDetectedVideos, 0), R.id.tvVideoItemTitle));

        row(list, R.id.rvDetectedVideos, 0).findViewById(R.id.btnCopyVideoUrl).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the video URL, not the renamed title.
        assertEquals(shopeeVideo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, R.id.rvDetectedVideos, 1).findViewById(R.id.btnPreviewVideo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(facebookVideo, shadowOf(webView(activity)).getLastLoadedUrl());
        // Preview opened a third tab on top of the two made above.
        assertEquals(3, chips(activity));
    }

    @Test
    public void platformRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page host first, then the video host; a query is left out of the extension check.
        visit(activity, "https://shopee.vn/product/1/2?tab=rating", null, "https://down-vn.img.susercontent.com/r.mp4");
        // The page host matches no row, so the video host decides; "video.webm.js" is skipped
        // because its path ends in .js, and ".MOV" matches once lowercased but its host matches no
        // row.
        visit(activity, "https://www.google.com/", null, "https://rr3.googlevideo.com/videoplayback.m3u8?itag=22",
                "https://vk.com/video.webm.js", "https://cdn.example.org/a/clip.MOV");
        String[][] expected = {{"SHOPEE_REVIEW", "Shopee"}, {"YOUTUBE", "YouTube"}, {"VIDEO", "Video"}};
        assertEquals(expected.length, activity.detectedVideos.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], activity.detectedVideos.get(i).platformType);
            assertEquals(expected[i][1], activity.detectedVideos.get(i).platformLabel);
            assertEquals(i == 0, activity.detectedVideos.get(i).isReviewVideo);
            // No download has been started, so each item is still idle at -1.
            assertEquals(-1, activity.detectedVideos.get(i).downloadStatus);
        }
    }
}
