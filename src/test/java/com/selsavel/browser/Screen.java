package com.selsavel.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** What the tests read off the screen and do on it, as a user would. */
final class Screen {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of the list listId, scrolled into view. */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(View root, int listId) {
        idle();
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The current tab's WebView, the one on screen. */
    static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    /** The current tab starts a page at url with a title (none when null) and loads the resources. */
    static WebView visit(MainActivity activity, String url, String title, String... resources) {
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        if (title != null) shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        for (String resource : resources) shadowOf(webView).getWebViewClient().onLoadResource(webView, resource);
        return webView;
    }
}
