package com.jalvibex.library.hiddenviews.webview;

public interface ScaleListener {
    void onScaleChanged(float fromScale, float toScale);
}
