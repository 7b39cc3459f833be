package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button in the app's style.
 */
public class RPImageButton extends ImageButton {

    public RPImageButton(Context context) {
        super(context);
    }

    public RPImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RPImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
