package com.jalvibex.library.hiddenviews.webview;

public interface PageLoadListener {
    void onPageStarted();

    void onPageFailed();

    void onPageFinished();
}
