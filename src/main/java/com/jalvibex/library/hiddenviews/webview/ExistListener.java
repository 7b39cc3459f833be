package com.jalvibex.library.hiddenviews.webview;

interface ExistListener {
    void onExistChecked(boolean value);
}
