package com.jalvibex.library.hiddenviews.webview;

import android.webkit.JavascriptInterface;

import com.jalvibex.library.util.Logger2;

/**
 * The page script's bridge (registered as WebViewInjection.PAGE_LISTENER): onFocusChanged gets
 * "focus" or "blur" as an input gains or loses focus, onViewsUpdated a JSON array of the hidden
 * views' bounds (see ViewNode.parse).
 */
public class PageStateListener {

    private static final String TAG = PageStateListener.class.getSimpleName();

    @JavascriptInterface
    public void onFocusChanged(String value) {
        Logger2.log(TAG, "Focus " + value, true);
    }

    @JavascriptInterface
    public void onViewsUpdated(String value) {
        Logger2.log(TAG, "Views " + value, true);
    }
}
