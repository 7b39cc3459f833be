package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A checkable text option. Callers switch its typeface to mark the checked one (bold) against the
 * others (regular).
 */
public class FontCompoundButton extends CompoundButton {

    public FontCompoundButton(Context context) {
        super(context);
    }

    public FontCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
