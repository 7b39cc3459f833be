package com.quasafen.android.fragment;

import androidx.annotation.ColorRes;

import com.quasafen.android.R;

/**
 * Base of the home page's tab screens; it offers the same services as BaseFragment2.
 */
public abstract class BaseFragment3 extends BaseFragment2 {

    /**
     * The host calls this when the screen shows again (View.VISIBLE) or hides.
     */
    public void onVisibleChanged(int visibility) {
    }

    /**
     * The status bar's colour while this screen shows; 0 keeps the theme's.
     */
    @ColorRes
    public int getStatusBarColor() {
        return 0;
    }
}
