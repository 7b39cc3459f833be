package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tutorial popup over the camera screen. It stays hidden until {@link #show()}; a tap on it
 * hides it again and tells the close listener. The listener is read at the tap, so one set right
 * after show() is the one told.
 */
public class BlinkPopupView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener onCloseListener;

    public BlinkPopupView(Context context) {
        this(context, null);
    }

    public BlinkPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void show() {
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    private void close() {
        setVisibility(View.GONE);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap anywhere on the popup, its content included, closes it.
        return true;
    }
}
