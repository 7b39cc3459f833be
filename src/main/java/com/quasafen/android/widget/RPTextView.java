package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view in the app's style; also used as a flat text button.
 */
public class RPTextView extends TextView {

    public RPTextView(Context context) {
        super(context);
    }

    public RPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
