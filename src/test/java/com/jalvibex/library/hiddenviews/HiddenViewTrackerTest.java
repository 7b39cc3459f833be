package com.jalvibex.library.hiddenviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.jalvibex.library.LibraryCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiddenViewTrackerTest {

    private static Rect newest(HiddenViewTracker tracker) {
        Rect result = null;
        for (HiddenRegion region : tracker.getHiddenRegions()) {
            if (region.isLast) {
                result = region.rect;
            }
        }
        return result;
    }

    @Test
    public void reportedNodesFollowScrollAndZoom() {
        Context context = ApplicationProvider.getApplicationContext();
        LibraryCore.getInstance().init(context);
        WebView webView = new WebView(context);
        // WebView leaves its frame to its (here absent) provider, so the bounds are set directly.
        webView.setRight(480);
        webView.setBottom(800);
        HiddenViewTracker tracker = HiddenViews.trackWebView(webView, null, new WebViewClient());
        tracker.update();
        // Screen-to-capture offset of the WebView's top left corner.
        int top = -LibraryCore.getInstance().getScreenshotHelper().getTopBarHeight(context);
        assertEquals(1f, context.getResources().getDisplayMetrics().density, 0f);

        tracker.getJsListener().onViewsUpdated("[{\"left\":10,\"top\":300.5,\"right\":110,\"bottom\":330}]");
        assertEquals(new Rect(10, top + 300, 110, top + 330), newest(tracker));

        webView.scrollTo(0, 100);
        long now = System.currentTimeMillis();
        assertEquals(new Rect(10, top + 200, 110, top + 230), newest(tracker));
        assertTrue(tracker.isScrollWindowOpen(now));
        assertFalse(tracker.isScaleWindowOpen(now));

        tracker.getScrollListener().onScaleChanged(1f, 2f);
        assertEquals(new Rect(20, top + 500, 220, top + 560), newest(tracker));
        assertTrue(tracker.isScaleWindowOpen(System.currentTimeMillis()));
    }
}
