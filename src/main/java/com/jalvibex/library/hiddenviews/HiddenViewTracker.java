/*
 * Tracks which parts of a WebView page are hidden and turns them into screen rectangles. Page
 * JavaScript calls jsListener with node bounds, which are stored as timestamped snapshots along
 * with the view's scroll offset and density. Each scroll or scale change appends a copy of the
 * latest snapshot with the new offsets. getHiddenRegions maps snapshot nodes into screen pixels
 * inside the bounding rect of recent base regions, and caches the result until a new snapshot,
 * region or frame clears needsRefresh. Five ThrottleGates, each guarded by its own monitor, record
 * focus, scroll, scale, touch and page-load activity for the window queries.
 */
package com.jalvibex.library.hiddenviews;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.hiddenviews.webview.PageLoadListener;
import com.jalvibex.library.hiddenviews.webview.PageStateListener;
import com.jalvibex.library.hiddenviews.webview.ScaleListener;
import com.jalvibex.library.hiddenviews.webview.ViewNode;
import com.jalvibex.library.hiddenviews.webview.ViewsSnapshot;
import com.jalvibex.library.hiddenviews.webview.WebViewInjection;
import com.jalvibex.library.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HiddenViewTracker extends ViewTracker {
    private static final String TAG = HiddenViewTracker.class.getSimpleName();
    /**
     * Snapshots in arrival order, each stamped with System.currentTimeMillis(). The JavaScript
     * bridge and view callbacks both write here, so every access holds this list's monitor.
     */
    final private List<TimedValue<ViewsSnapshot>> viewSnapshots = new ArrayList<>();
    final private List<HiddenRegion> hiddenRegions = new ArrayList<>();
    /**
     * Scratch list reused by buildRecentRect; its contents are only meaningful during that call.
     */
    final private ArrayList<HiddenRegion> regionsBuffer = new ArrayList<>();
    /**
     * Each gate is read and changed only while holding its own monitor, because bridge calls and
     * view callbacks both reach them.
     */
    final private ThrottleGate focusGate = new ThrottleGate(ThrottleGate.Mode.OnFalse);
    final private ThrottleGate scrollGate = new ThrottleGate(ThrottleGate.Mode.OnTrue);
    final private ThrottleGate scaleGate = new ThrottleGate(ThrottleGate.Mode.OnTrue);
    final private ThrottleGate touchGate = new ThrottleGate(ThrottleGate.Mode.OnTrue);
    final private ThrottleGate refreshGate = new ThrottleGate(ThrottleGate.Mode.OnFalse);
    final private PageStateListener jsListener = new PageStateListener() {
        @Override
        @JavascriptInterface
        public void onFocusChanged(String value) {
            super.onFocusChanged(value);

            synchronized (focusGate) {
                // Only the exact string "focus" sets the state; any other value, including null,
                // clears it.
                focusGate.setState("focus".equals(value));
            }
        }

        @Override
        @JavascriptInterface
        public void onViewsUpdated(String value) {
            super.onViewsUpdated(value);

            synchronized (viewSnapshots) {
                // Old entries are trimmed before the add, so the list stays bounded while
                // snapshots keep arriving.
                HiddenViewUtils.TimedList.trim(viewSnapshots, 600L);

                ViewsSnapshot newSnapshot = new ViewsSnapshot(ViewNode.parse(value));
                // The scroll offset at arrival is stored so that recordScroll can later measure
                // movement against this snapshot.
                View webView = viewRef.get();
                if (webView != null) {
                    newSnapshot.scrollX = webView.getScrollX();
                    newSnapshot.scrollY = webView.getScrollY();
                }
                newSnapshot.density = density;
                viewSnapshots.add(new TimedValue<>(newSnapshot, System.currentTimeMillis()));
            }
            // Clearing the flag invalidates the hiddenRegions cache, so the next getHiddenRegions
            // rebuilds it.
            needsRefresh = false;
        }
    };
    final private ScaleListener scrollListener = new ScaleListener() {
        @Override
        public void onScaleChanged(float fromScale, float toScale) {
            // Notify WebView scale changed

            View webView = viewRef.get();
            if (webView == null) {
                return;
            }
            // toScale becomes the snapshot density; recordScroll reports a scale change when it
            // differs from the stored density by at least 0.01.
            recordScroll(webView.getScrollX(), webView.getScrollY(), toScale);
        }
    };

    final private PageLoadListener loadListener = new PageLoadListener() {
        @Override
        public void onPageStarted() {
            // Notify WebView started load new page

            synchronized (refreshGate) {
                refreshGate.setState(true);
            }
        }

        @Override
        public void onPageFailed() {
            // Notify WebView failed load new page

            synchronized (refreshGate) {
                refreshGate.setState(false);
            }
        }

        @Override
        public void onPageFinished() {
            // Notify WebView loaded new page successfully

            synchronized (touchGate) {
                // A finished load opens the touch window; refreshGate stays set from onPageStarted
                // until the load finishes or fails.
                touchGate.signal(true);
            }
            synchronized (refreshGate) {
                refreshGate.setState(false);
            }
        }
    };
    private final WeakReference<View> viewRef;
    /**
     * True means hiddenRegions already matches the current snapshots for lastRect. Any change to
     * snapshots, regions or frame sets it false. It is volatile because the JavaScript bridge
     * thread clears it.
     */
    private volatile boolean needsRefresh;
    /**
     * Factor from page coordinates to view pixels. It starts as the display density and is then
     * replaced by the WebView scale through recordScroll.
     */
    private volatile float density;
    /**
     * When set, getHiddenRegions returns the base regions without applying any snapshot.
     */
    private boolean fallbackEnabled;
    private Rect lastRect;
    /**
     * Pixel thresholds computed lazily by computeThresholds; they stay null until a context is
     * available.
     */
    private Integer thresholdY;
    private Integer thresholdX;

    HiddenViewTracker(View rootView, View scrollContainer, View view) {
        super(rootView, scrollContainer, false);
        viewRef = new WeakReference<>(view);
        density = LibraryCore.getInstance().getScreenshotHelper().getDisplayMetrics(LibraryCore.getInstance().getContext()).density;

        setupScrollListener(view);
    }

    void setFallbackEnabled(boolean useFallback) {
        fallbackEnabled = useFallback;
    }

    public PageStateListener getJsListener() {
        return jsListener;
    }

    public ScaleListener getScrollListener() {
        return scrollListener;
    }

    public PageLoadListener getLoadListener() {
        return loadListener;
    }

    @Override
    public boolean isWindowOpen(long timestamp) {
        synchronized (focusGate) {
            return focusGate.isOpen(timestamp);
        }
    }

    @Override
    public List<HiddenRegion> getHiddenRegions() {
        // Fallback mode skips the snapshot mapping and its cache entirely.
        if (fallbackEnabled) {
            return getRegions();
        }

        // Use cache

        Rect boundingRect = buildRecentRect();
        // The cache is reused only when nothing has cleared needsRefresh and the recent bounding
        // rect is unchanged. A null rect on both sides also counts as equal.
        if (needsRefresh && ObjectUtils.equals(lastRect, boundingRect)) {
            // Shortcut
            return hiddenRegions;
        }

        hiddenRegions.clear();
        // addHiddenRegions reads getRegions().get(index) through findSnapshotIndex, so it must
        // only run when base regions exist.
        if (getRegions().size() > 0) {
            addHiddenRegions(boundingRect);
        }

        needsRefresh = true;
        lastRect = boundingRect;
        return hiddenRegions;
    }

    @Override
    void onRegionAdded(HiddenRegion region) {
        super.onRegionAdded(region);
        needsRefresh = false;
    }

    @Override
    void onFrameChanged(int newLength) {
        super.onFrameChanged(newLength);
        needsRefresh = false;
    }

    @Override
    public void onScrollSync() {
        // On M and later, attachScrollListener already delivers every scroll, so a manual sync
        // would record it twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No need to use manual listener
            return;
        }
        View webView = viewRef.get();
        if (webView == null) {
            return;
        }
        // Passing the stored density means the scale check never fires here; only movement can add
        // a snapshot.
        recordScroll(webView.getScrollX(), webView.getScrollY(), density);
    }

    @Override
    public boolean isScrollWindowOpen(long timestamp) {
        synchronized (scrollGate) {
            return scrollGate.isOpen(timestamp);
        }
    }

    @Override
    public boolean isScaleWindowOpen(long timestamp) {
        synchronized (scaleGate) {
            return scaleGate.isOpen(timestamp);
        }
    }

    @Override
    public boolean shouldTrackView(View view) {
        if (view instanceof WebView) {
            // WebViews that already carry the injected script return false; every other view,
            // including an uninjected WebView, is tracked.
            return !WebViewInjection.isInjected((WebView) view);
        }
        return true;
    }

    public boolean isTouchWindowOpen(long timestamp) {
        synchronized (touchGate) {
            return touchGate.isOpen(timestamp);
        }
    }

    public boolean isRefreshWindowOpen(long timestamp) {
        synchronized (refreshGate) {
            return refreshGate.isOpen(timestamp);
        }
    }

    @Override
    public void onWebViewLayout(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        WebView view = (WebView) viewRef.get();
        if (view == null) {
            return;
        }

        int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;
        int newWidth = right - left;
        int newHeight = bottom - top;
        // The size must be nonzero both before and after, so first layouts from zero and collapses
        // are skipped. For example, a resize from 1080x1920 to 1920x1080 asks the page to report
        // its hidden views again.
        if (oldWidth != 0 && oldHeight != 0 && newWidth != 0 && newHeight != 0 && (oldWidth != newWidth || oldHeight != newHeight)) {
            // evaluateJavascript exists only from KitKat on; older releases get no refresh here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript("(function() { if (window.jalvibex) " +
                        "{ window.jalvibex.updateCurrentHiddenViews(); } })()", null);
            }
        }
    }

    private void setupScrollListener(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            attachScrollListener(view);
        }
    }

    private int getThresholdX() {
        if (thresholdX == null) {
            computeThresholds();
        }
        // Returns 0 while no context exists, so any movement counts as reaching the threshold.
        return thresholdX == null ? 0 : thresholdX;
    }

    private int getThresholdY() {
        if (thresholdY == null) {
            computeThresholds();
        }
        return thresholdY == null ? 0 : thresholdY;
    }

    private void computeThresholds() {
        if (LibraryCore.getInstance().getContext() != null) {
            DisplayMetrics metrics = LibraryCore.getInstance().getScreenshotHelper().getDisplayMetrics(LibraryCore.getInstance().getContext());
            // With density 2.0 this gives thresholdX = 4 px (movement worth a new snapshot) and
            // thresholdY = 15 * 2 = 30 px (movement reported as a scroll).
            thresholdX = Math.round(metrics.density * 2.0f);
            thresholdY = Math.round(metrics.density * 15.0f);
        }
    }

    private void addHiddenRegions(Rect boundingRect) {
        if (boundingRect == null) {
            return;
        }

        synchronized (viewSnapshots) {
            for (int i = 0; i < viewSnapshots.size(); i++) {
                TimedValue<ViewsSnapshot> pair = viewSnapshots.get(i);
                // Snapshots with no nodes add nothing, but later snapshots are still processed.
                if (pair.value.nodes.length == 0) {
                    // No hidden views
                    continue;
                }

                // Find corresponding region

                int index = findSnapshotIndex(pair);
                // The base region active at the snapshot's time provides the owner for every rect
                // built from it.
                HiddenRegion initialRegion = getRegions().get(index);

                // This converts page positions to screen positions. For example, a bounding left
                // of 40 and a scrollX of 100 give offsetX = -60.
                int offsetX = boundingRect.left - pair.value.scrollX;
                int offsetY = boundingRect.top - pair.value.scrollY;
                boolean isLast = i == viewSnapshots.size() - 1;
                float density = pair.value.density;
                for (int j = 0; j < pair.value.nodes.length; j++) {
                    Rect initialRect = pair.value.nodes[j].bounds;

                    // Scale and clip into the bounding rect

                    Rect updatedRect = new Rect();
                    // Left and top are floored and right and bottom are ceiled, so partially
                    // covered pixels stay inside the rect. For example, at density 2.5, bounds
                    // 10..11 become 25..28 before the offset is added. Each edge is then clipped
                    // to boundingRect.
                    updatedRect.left = (int) Math.round(Math.floor(initialRect.left * density)) + offsetX;
                    updatedRect.left = Math.max(boundingRect.left, updatedRect.left);
                    updatedRect.top = (int) Math.round(Math.floor(initialRect.top * density)) + offsetY;
                    updatedRect.top = Math.max(boundingRect.top, updatedRect.top);
                    updatedRect.right = (int) Math.round(Math.ceil(initialRect.right * density)) + offsetX;
                    updatedRect.right = Math.min(boundingRect.right, updatedRect.right);
                    updatedRect.bottom = (int) Math.round(Math.ceil(initialRect.bottom * density)) + offsetY;
                    updatedRect.bottom = Math.min(boundingRect.bottom, updatedRect.bottom);

                    HiddenRegion region = new HiddenRegion(pair.timestamp, updatedRect, initialRegion.owner);
                    // Marks rects that come from the newest snapshot.
                    region.isLast = isLast;
                    hiddenRegions.add(region);
                }
            }
        }
    }

    private int findSnapshotIndex(TimedValue<ViewsSnapshot> pair) {
        // Regions are treated as ordered by timestamp. For example, with regions at 100, 200 and
        // 300, a snapshot at 50 maps to 0, one at 250 maps to 1, and one at 300 or later maps to
        // 2.
        if (pair.timestamp < getRegions().get(0).timestamp) {
            return 0;
        }
        if (pair.timestamp >= getRegions().get(getRegions().size() - 1).timestamp) {
            return getRegions().size() - 1;
        }

        for (int i = 0; i < getRegions().size() - 1; i++) {
            HiddenRegion local = getRegions().get(i);
            HiddenRegion next = getRegions().get(i + 1);

            if (pair.timestamp >= local.timestamp && pair.timestamp < next.timestamp) {
                return i;
            }
        }
        return 0;
    }

    private Rect buildRecentRect() {
        View view = viewRef.get();
        if (view == null || view.getContext() == null) {
            return null;
        }

        long currentTime = System.currentTimeMillis();
        int topBarHeight = LibraryCore.getInstance().getScreenshotHelper().getTopBarHeight(view.getContext());

        regionsBuffer.clear();
        // Gathers the base regions from the last 600 ms up to now. Their bounding rect is the
        // screen area in which snapshot nodes are placed.
        HiddenRegion.collect(getRegions(), null, null, currentTime - 600, currentTime, topBarHeight, regionsBuffer);

        if (regionsBuffer.size() == 0) {
            return null;
        }
        return HiddenRegion.getBoundingRect(regionsBuffer);
    }

    private void recordScroll(int x, int y, float density) {
        boolean scrolled = false;
        boolean scaled = false;

        synchronized (viewSnapshots) {
            // Without an earlier snapshot there are no nodes to copy, so movement before the first
            // page report is ignored.
            if (viewSnapshots.size() == 0) {
                return;
            }

            int threshold = getThresholdX();
            ViewsSnapshot lastSnapshot = viewSnapshots.get(viewSnapshots.size() - 1).value;
            scaled = Math.abs(this.density - density) >= 0.01;
            // Movement is measured on each axis separately against the small X threshold; either
            // axis reaching it is enough.
            boolean moved = Math.abs(lastSnapshot.scrollX - x) >= threshold || Math.abs(lastSnapshot.scrollY - y) >= threshold;
            if (!moved && !scaled) {
                return;
            }

            threshold = getThresholdY();
            // The larger Y threshold decides whether the change also counts as a scroll. At
            // density 2.0, a 10 px move adds a snapshot but signals scrolled as false.
            scrolled = Math.abs(lastSnapshot.scrollX - x) >= threshold || Math.abs(lastSnapshot.scrollY - y) >= threshold;

            // Store copy of previous one

            HiddenViewUtils.TimedList.trim(viewSnapshots, 600L);

            // The new snapshot reuses the last node bounds and changes only the offset and
            // density, until the page sends fresh bounds.
            ViewsSnapshot newSnapshot = new ViewsSnapshot(lastSnapshot.nodes);
            newSnapshot.scrollX = x;
            newSnapshot.scrollY = y;
            newSnapshot.density = density;
            viewSnapshots.add(new TimedValue<>(newSnapshot, System.currentTimeMillis()));
        }

        // The density is stored only after the comparison above, so the next scale change is
        // measured from this one.
        this.density = density;
        needsRefresh = false;
        synchronized (scrollGate) {
            // Both gates are signalled on every recorded change, with false when that kind of
            // change did not happen.
            scrollGate.signal(scrolled);
        }
        synchronized (scaleGate) {
            scaleGate.signal(scaled);
        }
    }

    private void attachScrollListener(View view) {
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events carry no scale, so the stored density is passed and only movement
                // is detected.
                recordScroll(scrollX, scrollY, density);
            }
        });
    }
}
