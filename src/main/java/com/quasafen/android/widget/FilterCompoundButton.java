package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A sort or filter option of the receipt list and of selectable list items.
 */
public class FilterCompoundButton extends FontCompoundButton {

    public FilterCompoundButton(Context context) {
        super(context);
    }

    public FilterCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
