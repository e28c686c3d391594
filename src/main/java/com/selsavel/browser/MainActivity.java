package com.selsavel.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity
        implements TopTabAdapter.OnTopTabClickListener, TabAdapter.OnTabItemClickListener {

    /** One video seen in a page load; the adapter reads and edits these fields directly. */
    public static class DetectedVideoItem {
        public String title;
        public String videoUrl;
        public String platformLabel;
        public String platformType;
        public String quality;
        public boolean isReviewVideo;
        public long timestamp;
        // 0 downloading, 1 done, 2 failed, anything else idle.
        public int downloadStatus = -1;
        public int downloadProgress;
        public long totalBytes;
        public long bytesDownloaded;
        public String downloadError;
    }

    private final List<WebTab> tabs = new ArrayList<>();
    private int current;
    // Favicons by host, so that bookmarks of a site show its icon.
    private final Map<String, Bitmap> favicons = new HashMap<>();

    private RecyclerView rvTopTabs;
    private TopTabAdapter topTabAdapter;
    private TabAdapter tabGridAdapter;
    private Dialog tabDialog;
    private EditText etAddress;
    private FrameLayout webViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etAddress = findViewById(R.id.etAddress);
        webViewContainer = findViewById(R.id.webViewContainer);

        rvTopTabs = findViewById(R.id.rvTopTabs);
        rvTopTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topTabAdapter = new TopTabAdapter(tabs, current, this);
        rvTopTabs.setAdapter(topTabAdapter);
        findViewById(R.id.btnNewTopTab).setOnClickListener(v -> openTab(null));
        findViewById(R.id.btnTabSwitcher).setOnClickListener(v -> showTabManager());

        etAddress.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_GO) return false;
            String text = v.getText().toString().trim();
            // Blank text loads nothing.
            if (!text.isEmpty()) tabs.get(current).getWebView().loadUrl(toUrl(text));
            return true;
        });

        openTab(null);
    }

    /** A text with a scheme is loaded as it is, a host-like text gets https://, anything else is searched. */
    static String toUrl(String text) {
        // "example.com:8080" is a host with a port, not a scheme: a scheme is never followed by a digit.
        if (text.matches("(?i)[a-z][a-z0-9+.-]*:[^\\s\\d]\\S*")) return text;
        if (text.matches("\\S+\\.\\S+")) return "https://" + text;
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
                if (tabs.indexOf(tab) == current) etAddress.setText(url);
                refreshTabs();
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
                favicons.put(Uri.parse(tab.getUrl()).getHost(), icon);
                refreshTabs();
            }
        });
        tabs.add(tab);
        webView.loadUrl(tab.getUrl());
        showTab(tabs.size() - 1);
    }

    private void showTab(int position) {
        current = position;
        WebTab tab = tabs.get(position);
        webViewContainer.removeAllViews();
        webViewContainer.addView(tab.getWebView());
        etAddress.setText(tab.getUrl());
        refreshTabs();
        rvTopTabs.scrollToPosition(position);
    }

    private void refreshTabs() {
        topTabAdapter.updateTabs(tabs, current);
        if (tabGridAdapter != null) tabGridAdapter.updateData(tabs, current);
    }

    private void showTabManager() {
        View view = getLayoutInflater().inflate(R.layout.dialog_tab_manager, null);
        RecyclerView rvTabGrid = view.findViewById(R.id.rvTabGrid);
        rvTabGrid.setLayoutManager(new GridLayoutManager(this, 2));
        tabGridAdapter = new TabAdapter(tabs, current, this);
        rvTabGrid.setAdapter(tabGridAdapter);
        tabDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    /** Null for a host that has sent no icon yet. */
    public Bitmap getFaviconForUrl(String url) {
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
        tabs.remove(position).getWebView().destroy();
        if (tabs.isEmpty()) {
            openTab(null);
            return;
        }
        // The current tab keeps its place unless it was the closed one; then its neighbour takes over.
        if (position < current || current == tabs.size()) current--;
        showTab(current);
    }
}
