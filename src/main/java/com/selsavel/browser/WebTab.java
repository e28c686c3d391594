/*
 * Holds the state of one browser tab: a random UUID identity, the page URL and title, an optional
 * favicon and the WebView that renders it. Its getters substitute defaults, so callers such as the
 * tab adapter never get a blank title or a null URL.
 */
package com.selsavel.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.UUID;

public class WebTab {
    private String id;
    private String title;
    private String url;
    private Bitmap favicon;
    private WebView webView;

    public WebTab(String url, WebView webView) {
        this.id = UUID.randomUUID().toString();
        // A null URL falls back to the Google home page, and the title starts as a fixed
        // placeholder until setTitle is called.
        this.url = url == null ? "https://www.google.com" : url;
        this.title = "Trang m\u1edbi";
        this.webView = webView;
    }

    public String getId() { return id; }
    /**
     * Null, empty or whitespace-only titles such as "  " return the same placeholder the
     * constructor sets.
     */
    public String getTitle() { return (title == null || title.trim().isEmpty()) ? "Trang m\u1edbi" : title; }
    public String getUrl() { return url == null ? "" : url; }
    public Bitmap getFavicon() { return favicon; }
    public WebView getWebView() { return webView; }

    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
    public void setFavicon(Bitmap favicon) { this.favicon = favicon; }
    public void setWebView(WebView webView) { this.webView = webView; }
}
