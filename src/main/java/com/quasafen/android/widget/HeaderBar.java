package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quasafen.android.R;

/**
 * The bar at the top of a fragment: a title and left, centre and right slots (ViewStubs) that screens can fill. Its content is R.layout.header_bar.
 */
public class HeaderBar extends FrameLayout {

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_bar, this, true);
    }
}
