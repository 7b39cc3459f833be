package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button in the app's style.
 */
public class RPButton extends Button {

    public RPButton(Context context) {
        super(context);
    }

    public RPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RPButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
