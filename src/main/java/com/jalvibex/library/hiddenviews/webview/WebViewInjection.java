package com.jalvibex.library.hiddenviews.webview;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Puts the tracking client and the page bridges on a WebView.
 */
public class WebViewInjection {

    public static final String PAGE_LISTENER = "JalvibexPageListener";

    private static final Set<WebView> injected = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isInjected(WebView webView) {
        return injected.contains(webView);
    }

    /**
     * Wraps client in a TrackingWebViewClient set on the WebView and registers the page script's
     * bridges.
     */
    @SuppressLint("JavascriptInterface")
    public static void inject(WebView webView, WebViewClient client, PageStateListener pageListener,
                              ScaleListener scaleListener, PageLoadListener loadListener) {
        TrackingWebViewClient tracking = new TrackingWebViewClient(client);
        tracking.setScaleListener(scaleListener);
        tracking.setPageLoadListener(loadListener);
        webView.addJavascriptInterface(new ExistCheckBridge(tracking.getExistListener()), "JalvibexExistListener");
        webView.addJavascriptInterface(pageListener, PAGE_LISTENER);
        webView.setWebViewClient(tracking);
        injected.add(webView);
    }
}
