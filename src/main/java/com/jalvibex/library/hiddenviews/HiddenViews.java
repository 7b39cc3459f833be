package com.jalvibex.library.hiddenviews;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvibex.library.hiddenviews.webview.WebViewInjection;

/**
 * Starts hidden-view tracking for a WebView.
 */
public class HiddenViews {

    /**
     * Wraps client (the app's WebViewClient, which keeps getting every callback) so each page gets
     * the hidden-view script, and returns the tracker that maps the page's reported views onto the
     * screen. The WebView needs JavaScript enabled. scrollContainer may be null.
     */
    public static HiddenViewTracker trackWebView(WebView webView, View scrollContainer, WebViewClient client) {
        HiddenViewTracker tracker = new HiddenViewTracker(webView, scrollContainer, webView);
        WebViewInjection.inject(webView, client, tracker.getJsListener(), tracker.getScrollListener(), tracker.getLoadListener());
        webView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                tracker.onWebViewLayout(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        return tracker;
    }
}
