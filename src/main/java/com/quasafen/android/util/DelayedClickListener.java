/*
 * Delays each click by 300 ms through the view's message queue, then calls onDelayedClick with the
 * same view.
 */
package com.quasafen.android.util;

import android.view.View;

public abstract class DelayedClickListener implements View.OnClickListener {
    protected abstract void onDelayedClick(View v);

    @Override
    public void onClick(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedClick(v);
            }
        }, 300);
    }
}
