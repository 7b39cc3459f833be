package com.quasafen.android.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Density-independent pixels to whole pixels on this context's display.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
