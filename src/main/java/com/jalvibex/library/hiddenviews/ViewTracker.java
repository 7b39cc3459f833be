package com.jalvibex.library.hiddenviews;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps where a view to hide has been on screen: each change of its screen rect is a timestamped
 * HiddenRegion, kept while it was in effect during the last 600 ms. A screen capture masks what
 * getHiddenRegions returns; by default that is the whole view.
 */
public abstract class ViewTracker {

    private static final long HISTORY_MS = 600;

    private final WeakReference<View> rootRef;
    private final WeakReference<View> scrollContainerRef;
    private final boolean visibleOnly;
    private final List<HiddenRegion> regions = new ArrayList<>();

    /**
     * @param scrollContainer when not null, the recorded rect is clipped to its rect on screen
     * @param visibleOnly     when true, nothing is recorded while the view is not shown
     */
    ViewTracker(View rootView, View scrollContainer, boolean visibleOnly) {
        this.rootRef = new WeakReference<>(rootView);
        this.scrollContainerRef = new WeakReference<>(scrollContainer);
        this.visibleOnly = visibleOnly;
    }

    /**
     * Records the view's current screen rect, if it changed; called for every captured frame.
     */
    public void update() {
        View root = rootRef.get();
        if (root == null || (visibleOnly && !root.isShown())) {
            return;
        }
        Rect rect = screenRect(root);
        View container = scrollContainerRef.get();
        if (container != null && !rect.intersect(screenRect(container))) {
            rect.setEmpty();
        }

        long now = System.currentTimeMillis();
        synchronized (regions) {
            if (regions.isEmpty() || !regions.get(regions.size() - 1).rect.equals(rect)) {
                HiddenRegion region = new HiddenRegion(now, rect, root);
                regions.add(region);
                onRegionAdded(region);
            }
            // A region stays in effect until the next one starts.
            int drop = 0;
            while (drop + 1 < regions.size() && regions.get(drop + 1).timestamp <= now - HISTORY_MS) {
                drop++;
            }
            if (drop > 0) {
                regions.subList(0, drop).clear();
                onFrameChanged(regions.size());
            }
        }
    }

    List<HiddenRegion> getRegions() {
        return regions;
    }

    void onRegionAdded(HiddenRegion region) {
    }

    /**
     * Called when old regions were dropped, with the number left.
     */
    void onFrameChanged(int newLength) {
    }

    public boolean isWindowOpen(long timestamp) {
        return false;
    }

    public List<HiddenRegion> getHiddenRegions() {
        return getRegions();
    }

    public void onScrollSync() {
    }

    public boolean isScrollWindowOpen(long timestamp) {
        return false;
    }

    public boolean isScaleWindowOpen(long timestamp) {
        return false;
    }

    /**
     * Whether a capture masks the whole view.
     */
    public boolean shouldTrackView(View view) {
        return true;
    }

    public void onWebViewLayout(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    private static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
