/*
 * Receives the page's answer on whether the injected script is present and hands it to an
 * ExistListener on the thread that ThreadHelper posts to.
 */
package com.jalvibex.library.hiddenviews.webview;

import android.webkit.JavascriptInterface;

import com.jalvibex.library.util.ThreadHelper;

class ExistCheckBridge {

    final private ExistListener listener;

    ExistCheckBridge(ExistListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onJalvibexExist(String value) {
        // JavaScript interface methods run off the caller's thread, so the result is posted
        // instead of calling the listener directly. Any value other than "true", ignoring case,
        // counts as absent.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                listener.onExistChecked("true".equalsIgnoreCase(value));
            }
        });
    }
}
