package com.jalvibex.library;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures used to map view positions onto a screen capture.
 */
public class ScreenshotHelper {

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The status bar's height in pixels, which a capture of the app's window does not include.
     */
    public int getTopBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
