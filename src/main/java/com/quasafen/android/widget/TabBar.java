package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quasafen.android.R;

/**
 * The app's bottom tab bar: the receipts, rewards, messages and account tabs, with badges on messages and account. Its content is R.layout.tab_bar.
 */
public class TabBar extends FrameLayout {

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tab_bar, this, true);
    }
}
