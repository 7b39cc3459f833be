package com.jalvibex.library.hiddenviews.webview;

/**
 * The hidden views the page reported, with the WebView's scroll (in pixels) and scale when they
 * were taken.
 */
public class ViewsSnapshot {
    public final ViewNode[] nodes;
    public int scrollX;
    public int scrollY;
    public float density;

    public ViewsSnapshot(ViewNode[] nodes) {
        this.nodes = nodes;
    }
}
