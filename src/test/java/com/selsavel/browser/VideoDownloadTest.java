/*
 * Tests detected-video downloads against a local HttpServer on a free loopback port. setUp fills a
 * seeded random payload and serves it in two ways: /video.mp4 sends it whole, and /slow.mp4 sends
 * it in timed chunks. Each test loads a page that reports the video, opens the badge dialog and
 * taps download on the first row. It then polls the item's fields, which a downloader thread
 * updates, and idles the main looper so queued UI updates reach the row. downloadStatus stays 0
 * until the download ends. It ends at -1 after a cancel.
 */
package com.selsavel.browser;

import static com.selsavel.browser.Screen.dialog;
import static com.selsavel.browser.Screen.idle;
import static com.selsavel.browser.Screen.row;
import static com.selsavel.browser.Screen.text;
import static com.selsavel.browser.Screen.visit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    /**
     * 300,000 bytes. Seed 1 makes the content the same on every run.
     */
    private final byte[] video = new byte[300_000];
    private HttpServer server;
    private String base;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(video);
        // Port 0 lets the system pick a free port. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        // Sends a chunk every 20 ms until the client goes away.
        server.createContext("/slow.mp4", exchange -> {
            // The response declares 1,000,000 bytes but sends 1000-byte chunks 20 ms apart, about
            // 20 seconds in all, so a cancel lands mid-stream. A write to a closed client throws
            // and ends the loop.
            exchange.sendResponseHeaders(200, 1_000_000);
            try (OutputStream body = exchange.getResponseBody()) {
                for (int i = 0; i < 1000; i++) {
                    body.write(video, 0, 1000);
                    body.flush();
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // The download was cancelled.
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Detects the video, opens the list and taps download on its row. */
    private MainActivity.DetectedVideoItem download(String path) {
        // The first detected item is the one returned, so each test should detect exactly one
        // video.
        visit(activity, "https://example.com/", null, base + path);
        activity.findViewById(R.id.cvVideoBadgeButton).performClick();
        videoRow().findViewById(R.id.btnDownloadVideoItem).performClick();
        return activity.detectedVideos.get(0);
    }

    private static void awaitEnd(MainActivity.DetectedVideoItem item) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about 10 seconds. Each idle() runs the UI updates the
        // downloader has posted.
        for (int i = 0; i < 1000 && item.downloadStatus == 0; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static View videoRow() {
        // The row is fetched anew on each call, so it reflects the latest bind.
        return row(dialog(), R.id.rvDetectedVideos, 0);
    }

    @Test
    public void downloadEndsDoneAndOpens() throws Exception {
        MainActivity.DetectedVideoItem item = download("/video.mp4");
        // Right after the tap the status is still 0, because the transfer runs off the main
        // thread.
        assertEquals(0, item.downloadStatus);
        awaitEnd(item);
        // 300,000 bytes divided by 1024 is about 292.97, which the label shows as 293.0 KB.
        assertEquals("✅ Đã tải xong (293.0 KB)", text(videoRow(), R.id.tvDownloadProgressInfo));
        assertEquals(100, item.downloadProgress);
        assertTrue(item.file.getName().endsWith(".mp4"));
        assertArrayEquals(video, Files.readAllBytes(item.file.toPath()));

        videoRow().findViewById(R.id.btnOpenDownloadedVideo).performClick();
        // Opening the file sends ACTION_VIEW with a content URI and a read grant.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingVideoFailsAndCancelLeavesNoFile() throws Exception {
        // The server has no context for this path, so HttpServer answers 404.
        MainActivity.DetectedVideoItem item = download("/missing.mp4");
        awaitEnd(item);
        assertEquals("❌ HTTP 404", text(videoRow(), R.id.tvDownloadProgressInfo));
        TextView retry = videoRow().findViewById(R.id.btnDownloadVideoItem);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("🔄 Thử lại", retry.getText().toString());

        // The retry goes to a video that comes slowly, to be cancelled on the way.
        item.videoUrl = base + "/slow.mp4";
        retry.performClick();
        // Waits until bytes have arrived so the cancel interrupts a transfer that is running. The
        // thread is kept in a local so the test joins the one that was running.
        for (int i = 0; i < 1000 && item.bytesDownloaded == 0; i++) Thread.sleep(10);
        Thread downloader = item.downloader;
        videoRow().findViewById(R.id.btnCancelDownloadItem).performClick();
        // join waits at most 5 seconds. The download counts as stopped only if the thread is dead
        // by then.
        downloader.join(5000);
        assertFalse(downloader.isAlive());
        // Runs the updates posted by the stopped thread. Only after that do the status, the
        // removed partial file and the hidden progress layout show.
        idle();
        assertEquals(-1, item.downloadStatus);
        assertFalse(item.file.exists());
        assertEquals(View.GONE, videoRow().findViewById(R.id.layoutDownloadProgress).getVisibility());
    }
}
