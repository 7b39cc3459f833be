package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of buttons shown on the camera screen to check a photo (cancel, snap again, confirm).
 */
public class CameraButtonLayout extends LinearLayout {

    public CameraButtonLayout(Context context) {
        super(context);
    }

    public CameraButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
