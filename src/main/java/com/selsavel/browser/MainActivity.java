/*
 * A tabbed browser that keeps a list of WebView tabs, a bookmark tree and a list of video files
 * seen while pages load. Each tab's WebViewClient and WebChromeClient report its URL, title,
 * favicon and loaded resources back to the activity, which redraws the top tab strip and any open
 * tab grid through refreshTabs. Bookmarks are a JSON tree read from shared preferences when first
 * shown, browsed one folder at a time with a stack of parent folders, and written back whole after
 * each add or delete. Resources whose path ends in a video extension become DetectedVideoItem
 * entries labelled by host. Each download runs on its own thread, which posts progress and its end
 * state to the UI thread, where cancelling happens too.
 */
package com.selsavel.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the listener for all four adapters, so clicks on tab, bookmark and video rows call
 * straight back into this activity's lists.
 */
public class MainActivity extends Activity
        implements TopTabAdapter.OnTopTabClickListener, TabAdapter.OnTabItemClickListener,
        BookmarkManagerAdapter.OnItemClickListener, DetectedVideoAdapter.OnVideoActionListener {

    /** One video seen in a page load; the adapter reads and edits these fields directly. */
    public static class DetectedVideoItem {
        public String title;
        public String videoUrl;
        public String platformLabel;
        public String platformType;
        /**
         * The first match of QUALITY in the whole video URL, or an empty string when there is
         * none.
         */
        public String quality;
        /**
         * Set to true only together with the review platform type in setPlatform.
         */
        public boolean isReviewVideo;
        /**
         * Milliseconds since the epoch at the moment the resource was first seen.
         */
        public long timestamp;
        // 0 downloading, 1 done, 2 failed, anything else idle.
        public int downloadStatus = -1;
        public int downloadProgress;
        /**
         * Zero when the server sends no length, which turns off percent progress.
         */
        public long totalBytes;
        public long bytesDownloaded;
        public String downloadError;
        /**
         * Where onDownload writes the video; onCancel deletes it and onOpen shares it, so both
         * need onDownload to have run first.
         */
        File file;
        // The thread that downloads the file; onCancel clears it, which stops that thread.
        volatile Thread downloader;
    }

    // Platform type, label, then the host parts that name it; the first match wins.
    private static final String[][] PLATFORMS = {
        {"SHOPEE", "Shopee", "shopee"},
        {"FACEBOOK", "Facebook", "facebook", "fbcdn"},
        {"ALIBABA", "Alibaba", "alibaba", "alicdn", "1688"},
        {"VK", "VK", "vk.com", "vkvideo", "userapi"},
        {"TIKTOK", "TikTok", "tiktok"},
        {"DOUYIN", "Douyin", "douyin"},
        {"YOUTUBE", "YouTube", "youtube", "googlevideo"},
    };
    /**
     * Matched against the lowercased path only, so a query such as "?x=1" does not matter, but the
     * whole path must end in the extension: "/video.webm.js" fails.
     */
    private static final Pattern VIDEO_FILE = Pattern.compile(".*\\.(mp4|m3u8|webm|mov|mkv)");
    /**
     * Three or four digits, then p, then no lowercase letter: "abc_720p.mp4" gives "720p", while
     * "720px" gives nothing.
     */
    private static final Pattern QUALITY = Pattern.compile("\\d{3,4}p(?![a-z])");
    /**
     * Used both as the preferences file name and as the key of the one saved string.
     */
    private static final String BOOKMARKS = "bookmarks";

    /**
     * Kept in strip order; a tab's index here is the position the adapters report.
     */
    private final List<WebTab> tabs = new ArrayList<>();
    /**
     * Index in tabs of the tab on screen; it is 0 while the list is still empty in onCreate.
     */
    private int current;
    // Favicons by host, so that bookmarks of a site show its icon.
    private final Map<String, Bitmap> favicons = new HashMap<>();
    private EditText etAddress;
    private FrameLayout webViewContainer;
    private RecyclerView rvTopTabs;
    private TopTabAdapter topTabAdapter;
    private TabAdapter tabGridAdapter;
    private Dialog tabDialog;

    // The whole bookmark tree as saved, the folder shown and the folders above it.
    private JSONArray bookmarks;
    /**
     * The array of the folder on screen, which is itself stored inside bookmarks, so adding to it
     * or removing from it changes the tree that saveBookmarks writes.
     */
    private JSONArray folder;
    /**
     * Pushed when a folder is opened and popped by the back key, so it is empty exactly at the top
     * level.
     */
    private final ArrayDeque<JSONArray> parentFolders = new ArrayDeque<>();
    /**
     * Shared with the bookmark adapter and refilled in place by showFolder, so the adapter never
     * needs a new list.
     */
    private final List<JSONObject> bookmarkRows = new ArrayList<>();
    private BookmarkManagerAdapter bookmarkAdapter;
    private Dialog bookmarkDialog;

    /**
     * Left package-visible so tests can read it; entries stay in detection order and hold one per
     * distinct URL across all tabs.
     */
    final List<DetectedVideoItem> detectedVideos = new ArrayList<>();
    private TextView tvVideoBadgeCount;
    private DetectedVideoAdapter videoAdapter;
    private Dialog videoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etAddress = findViewById(R.id.etAddress);
        webViewContainer = findViewById(R.id.webViewContainer);

        rvTopTabs = findViewById(R.id.rvTopTabs);
        rvTopTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the live tabs list, which is still empty until the first openTab
        // below.
        topTabAdapter = new TopTabAdapter(tabs, current, this);
        rvTopTabs.setAdapter(topTabAdapter);
        findViewById(R.id.btnNewTopTab).setOnClickListener(v -> openTab(null));
        findViewById(R.id.btnTabSwitcher).setOnClickListener(v -> showTabManager());
        findViewById(R.id.btnBookmark).setOnClickListener(v -> showBookmarks());
        tvVideoBadgeCount = findViewById(R.id.tvVideoBadgeCount);
        findViewById(R.id.cvVideoBadgeButton).setOnClickListener(v -> showVideos());

        etAddress.setOnEditorActionListener((v, actionId, event) -> {
            // Any other editor action returns false so the default handling goes on.
            if (actionId != EditorInfo.IME_ACTION_GO) return false;
            String text = v.getText().toString().trim();
            // Blank text loads nothing.
            if (!text.isEmpty()) tabs.get(current).getWebView().loadUrl(toUrl(text));
            return true;
        });

        // Guarantees at least one tab; onTabClosed keeps this true by opening a new tab when the
        // last one closes.
        openTab(null);
    }

    /** A text with a scheme is loaded as it is, a host-like text gets https://, anything else is searched. */
    private static String toUrl(String text) {
        // "example.com:8080" is a host with a port, not a scheme: a scheme is never followed by a digit.
        if (text.matches("(?i)[a-z][a-z0-9+.-]*:[^\\s\\d]\\S*")) return text;
        if (text.matches("\\S+\\.\\S+")) return "https://" + text;
        // Uri.encode escapes spaces and reserved characters, so "cat video" becomes
        // "...search?q=cat%20video".
        return "https://www.google.com/search?q=" + Uri.encode(text);
    }

    /** Opens a tab on url (null for WebTab's default), loads it and makes it current. */
    private void openTab(String url) {
        WebTab tab = new WebTab(url, new WebView(this));
        WebView webView = tab.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                tab.setUrl(url);
                // Only the tab on screen may overwrite the address bar; a background tab just
                // updates its chip.
                if (tabs.indexOf(tab) == current) etAddress.setText(url);
                refreshTabs();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource load of the page goes through detection, including the ones from
                // background tabs.
                detectVideo(tab, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tab.setTitle(title);
                refreshTabs();
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                tab.setFavicon(icon);
                // Stored under the host of the tab's URL at the time the icon arrives, so a later
                // icon for the same host replaces it.
                favicons.put(Uri.parse(tab.getUrl()).getHost(), icon);
                refreshTabs();
            }
        });
        // A new tab is always appended, so showTab(tabs.size() - 1) below makes exactly this tab
        // current.
        tabs.add(tab);
        webView.loadUrl(tab.getUrl());
        showTab(tabs.size() - 1);
    }

    private void showTab(int position) {
        // current is set before refreshTabs runs, because the adapters highlight the tab at that
        // index.
        current = position;
        WebTab tab = tabs.get(position);
        // Only one WebView is attached at a time; the others stay alive but detached, keeping
        // their pages.
        webViewContainer.removeAllViews();
        webViewContainer.addView(tab.getWebView());
        etAddress.setText(tab.getUrl());
        refreshTabs();
        rvTopTabs.scrollToPosition(position);
    }

    private void refreshTabs() {
        topTabAdapter.updateTabs(tabs, current);
        // Once the tab manager has been opened, its grid adapter is kept and updated even after
        // the dialog closes.
        if (tabGridAdapter != null) tabGridAdapter.updateData(tabs, current);
    }

    /** Null for a host that has sent no icon yet. */
    public Bitmap getFaviconForUrl(String url) {
        // Lookup is by host only, so every page of a host shares the last icon received for it.
        return favicons.get(Uri.parse(url).getHost());
    }

    @Override
    public void onTabSelected(int position) {
        // NO_POSITION (-1) comes while a row is being removed.
        if (position < 0 || position >= tabs.size()) return;
        showTab(position);
        if (tabDialog != null) tabDialog.dismiss();
    }

    @Override
    public void onTabClosed(int position) {
        if (position < 0 || position >= tabs.size()) return;
        // Removes the tab and destroys its WebView in one step, since a closed tab is never shown
        // again.
        tabs.remove(position).getWebView().destroy();
        if (tabs.isEmpty()) {
            openTab(null);
            return;
        }
        // The current tab keeps its place unless it was the closed one; then its neighbour takes over.
        if (position < current || current == tabs.size()) current--;
        showTab(current);
    }

    /** Inflates a dialog's layout and puts the adapter in its list. */
    private View listView(int layout, int listId, RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        // Inflated with no parent because the dialog builder attaches the view.
        View view = getLayoutInflater().inflate(layout, null);
        RecyclerView list = view.findViewById(listId);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        return view;
    }

    private void showTabManager() {
        // A new adapter each time so the grid starts from the present tabs and current index.
        tabGridAdapter = new TabAdapter(tabs, current, this);
        View view = listView(R.layout.dialog_tab_manager, R.id.rvTabGrid, new GridLayoutManager(this, 2), tabGridAdapter);
        // Kept so onTabSelected can dismiss the grid after a choice.
        tabDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    private void showBookmarks() {
        // Read when first shown, not at start-up.
        if (bookmarks == null) {
            try {
                // An absent key reads as "[]", giving an empty tree.
                bookmarks = new JSONArray(getSharedPreferences(BOOKMARKS, MODE_PRIVATE).getString(BOOKMARKS, "[]"));
            } catch (JSONException e) {
                // Unreadable saved text starts an empty tree, which the next save writes over.
                bookmarks = new JSONArray();
            }
        }
        // A new adapter per dialog, on the same bookmarkRows list that showFolder refills.
        bookmarkAdapter = new BookmarkManagerAdapter(this, bookmarkRows, this);
        View view = listView(R.layout.dialog_bookmarks, R.id.rvBookmarks, new LinearLayoutManager(this), bookmarkAdapter);
        view.findViewById(R.id.btnAdd).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[] {"Thêm trang này", "Tạo thư mục mới"}, (d, which) -> {
                    // Uses the title and URL of the tab on screen at the moment of the click.
                    if (which == 0) addBookmark(tabs.get(current).getTitle(), tabs.get(current).getUrl());
                    else askFolderName();
                }).show());
        // Each opening starts at the top level, whatever folder was shown last.
        folder = bookmarks;
        parentFolders.clear();
        showFolder();
        bookmarkDialog = new AlertDialog.Builder(this).setView(view).setOnKeyListener((d, keyCode, event) -> {
            // In a folder, back returns to its parent; at the top the dialog closes as usual.
            if (keyCode != KeyEvent.KEYCODE_BACK || parentFolders.isEmpty()) return false;
            // Only the key release moves up; the press is also consumed so it cannot close the
            // dialog first.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                folder = parentFolders.pop();
                showFolder();
            }
            return true;
        }).show();
    }

    private void askFolderName() {
        EditText name = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Tên thư mục").setView(name)
                .setPositiveButton("Tạo", (d, which) -> {
                    // Trimmed first, so a name of only spaces counts as empty and adds nothing.
                    String title = name.getText().toString().trim();
                    if (title.isEmpty()) Toast.makeText(this, "Tên thư mục trống", Toast.LENGTH_SHORT).show();
                    else addBookmark(title, null);
                })
                .setNegativeButton("Hủy", null).show();
    }

    /** Adds a link, or a folder where url is null, to the folder shown. */
    private void addBookmark(String title, String url) {
        // A link becomes {"type":"link","title":t,"url":u}; a folder becomes
        // {"type":"folder","title":t,"children":[]}.
        JSONObject item = put(put(new JSONObject(), "type", url == null ? "folder" : "link"), "title", title);
        if (url == null) put(item, "children", new JSONArray());
        else put(item, "url", url);
        // Appended at the end of the shown folder, which lies inside the saved tree.
        folder.put(item);
        saveBookmarks();
        showFolder();
    }

    /** JSONObject.put, whose JSONException comes only from a null name. */
    private static JSONObject put(JSONObject object, String name, Object value) {
        try {
            return object.put(name, value);
        } catch (JSONException e) {
            // Rethrown unchecked so callers can chain put without try blocks.
            throw new IllegalArgumentException(e);
        }
    }

    private void saveBookmarks() {
        // The whole tree is serialized each time, including the "count" fields showFolder writes
        // into folder objects; apply writes to disk in the background.
        getSharedPreferences(BOOKMARKS, MODE_PRIVATE).edit().putString(BOOKMARKS, bookmarks.toString()).apply();
    }

    /** Lists the folder shown; the rows are its own objects, so a click or delete finds them in it. */
    private void showFolder() {
        bookmarkRows.clear();
        for (int i = 0; i < folder.length(); i++) {
            JSONObject item = folder.optJSONObject(i);
            JSONArray children = item.optJSONArray("children");
            // The adapter shows a folder's size from "count".
            if (children != null) put(item, "count", children.length());
            bookmarkRows.add(item);
        }
        // A full redraw, since rows may have been added, removed or swapped for another folder's.
        bookmarkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(JSONObject item) {
        // An item with no "type" counts as a link.
        if ("folder".equals(item.optString("type", "link"))) {
            parentFolders.push(folder);
            // The folder's own children array, so items added next go inside this folder.
            folder = item.optJSONArray("children");
            showFolder();
        } else {
            // A link without "url" loads an empty string.
            tabs.get(current).getWebView().loadUrl(item.optString("url", ""));
            bookmarkDialog.dismiss();
        }
    }

    @Override
    public void onOptionsClick(JSONObject item, View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenu().add("Xóa");
        menu.setOnMenuItemClickListener(menuItem -> {
            // A folder goes with its children.
            folder.remove(bookmarkRows.indexOf(item));
            saveBookmarks();
            showFolder();
            return true;
        });
        menu.show();
    }

    /** Adds a video file that a page of tab loads, once. */
    private void detectVideo(WebTab tab, String url) {
        // getPath leaves out the query and fragment, so only the path is tested for an extension.
        String path = Uri.parse(url).getPath();
        if (path == null || !VIDEO_FILE.matcher(path.toLowerCase(Locale.ROOT)).matches()) return;
        // The duplicate check compares full URLs, so the same file with a different query counts
        // as a new video.
        for (DetectedVideoItem item : detectedVideos) {
            if (item.videoUrl.equals(url)) return;
        }
        DetectedVideoItem item = new DetectedVideoItem();
        item.videoUrl = url;
        item.title = tab.getTitle();
        item.timestamp = System.currentTimeMillis();
        // Searched in the whole URL, query included.
        Matcher quality = QUALITY.matcher(url);
        item.quality = quality.find() ? quality.group() : "";
        // Uses the URL of the tab's page at the moment of the resource load.
        setPlatform(item, tab.getUrl());
        detectedVideos.add(item);
        refreshVideos();
    }

    /** The platform from the host of the page, else of the video. */
    private static void setPlatform(DetectedVideoItem item, String pageUrl) {
        // The page host is tried first, so a video served from an unknown host still takes its
        // page's platform.
        for (String url : new String[] {pageUrl, item.videoUrl}) {
            String host = Uri.parse(url).getHost();
            if (host == null) continue;
            host = host.toLowerCase(Locale.ROOT);
            for (String[] platform : PLATFORMS) {
                // Entries 0 and 1 are the type and label; host parts start at index 2.
                for (int i = 2; i < platform.length; i++) {
                    // A substring test, e.g. host "rr3.googlevideo.com" contains "googlevideo";
                    // rows are tried in table order, so an earlier row wins when parts of two rows
                    // match.
                    if (!host.contains(platform[i])) continue;
                    item.platformType = platform[0];
                    item.platformLabel = platform[1];
                    // Both URLs are searched together, so "?tab=rating" on the page marks the
                    // video as a review even if the video URL has no such word.
                    String urls = pageUrl + " " + item.videoUrl;
                    if (platform[0].equals("SHOPEE") && (urls.contains("rating") || urls.contains("review"))) {
                        item.platformType = "SHOPEE_REVIEW";
                        item.isReviewVideo = true;
                    }
                    return;
                }
            }
        }
        // Reached only when neither host exists or matches any row.
        item.platformType = "VIDEO";
        item.platformLabel = "Video";
    }

    private void refreshVideos() {
        // The badge shows the count across all tabs, not just the current one.
        tvVideoBadgeCount.setText(String.valueOf(detectedVideos.size()));
        if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
    }

    private void showVideos() {
        // A new adapter per dialog, kept so refreshVideos and download threads can redraw it.
        videoAdapter = new DetectedVideoAdapter(this, detectedVideos, this);
        View view = listView(R.layout.dialog_detected_videos, R.id.rvDetectedVideos, new LinearLayoutManager(this), videoAdapter);
        videoDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    @Override
    public void onCopy(DetectedVideoItem item) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("video", item.videoUrl));
        Toast.makeText(this, "Đã sao chép liên kết video", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPreview(DetectedVideoItem item) {
        videoDialog.dismiss();
        // The video opens in a new tab rather than replacing the current page.
        openTab(item.videoUrl);
    }

    @Override
    public void onDownload(DetectedVideoItem item) {
        String path = Uri.parse(item.videoUrl).getPath();
        // Characters not allowed in file names become "_" and the path's extension is appended:
        // title "a/b" with path "/file/abc_720p.mp4" gives "a_b.mp4".
        String name = item.title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_") + path.substring(path.lastIndexOf('.'));
        // The app's own external downloads folder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        item.file = file;
        // Every counter is reset so a second download of the same item starts clean.
        item.downloadStatus = 0;
        item.downloadProgress = 0;
        item.totalBytes = 0;
        item.bytesDownloaded = 0;
        // Assigned before start(), so the new thread sees itself as item.downloader from its first
        // check.
        item.downloader = new Thread(() -> download(item, file));
        item.downloader.start();
        refreshVideos();
    }

    /** Runs on item.downloader until it ends, fails or is no longer this thread. */
    private void download(DetectedVideoItem item, File file) {
        // The thread's identity is the ownership token: onCancel clearing downloader, or a new
        // onDownload replacing it, makes this loop stop at its next check.
        Thread self = Thread.currentThread();
        String error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(item.videoUrl).openConnection();
            int code = connection.getResponseCode();
            // A status of 400 or more fails with a message such as "HTTP 404".
            if (code >= 400) throw new IOException("HTTP " + code);
            // getContentLengthLong returns -1 for an unknown length, which is stored as 0.
            item.totalBytes = Math.max(connection.getContentLengthLong(), 0);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                // Checks ownership before each read, so a cancel stops the loop after at most one
                // more chunk.
                for (int n; item.downloader == self && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    item.bytesDownloaded += n;
                    // For example 3,276,800 bytes of 6,553,600 gives 50; the multiplication is
                    // done in long, so it does not overflow for large files.
                    int progress = item.totalBytes > 0 ? (int) (item.bytesDownloaded * 100 / item.totalBytes) : 0;
                    // A known size is redrawn once a percent; an unknown one each chunk, for its byte count.
                    if (progress != item.downloadProgress || item.totalBytes <= 0) {
                        item.downloadProgress = progress;
                        runOnUiThread(this::refreshVideos);
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught; its message becomes the error shown for the failed item.
            error = e.getMessage();
        }
        // An effectively final copy, so the lambda below can capture it.
        String failure = error;
        // The end state is set on the UI thread, where onCancel runs too.
        runOnUiThread(() -> {
            // Only the owning thread may set the end state; a replaced thread leaves the item to
            // its new owner.
            if (item.downloader == self) {
                item.downloader = null;
                item.downloadStatus = failure == null ? 1 : 2;
                item.downloadError = failure;
            } else if (item.downloader == null) {
                // Cancelled, and not started again: the file may have been made after onCancel.
                file.delete();
            }
            refreshVideos();
        });
    }

    @Override
    public void onCancel(DetectedVideoItem item) {
        item.downloader = null;
        // Deletes what has been written so far; the thread may still add to the file until its
        // next ownership check.
        item.file.delete();
        // Back to idle, so the row offers downloading again.
        item.downloadStatus = -1;
        refreshVideos();
    }

    @Override
    public void onOpen(DetectedVideoItem item) {
        // A content URI from the FileProvider with authority packageName + ".fileprovider", since
        // a plain file path cannot be handed to another app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", item.file);
        // The read grant lets the chosen viewer open the URI without holding storage permission.
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
