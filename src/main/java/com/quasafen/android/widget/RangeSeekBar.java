package com.quasafen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that pick the low and high end of a range. A touch moves the nearer
 * thumb; the thumbs never pass each other. The part of the track between them is highlighted.
 */
public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /** The thumbs' positions, 0 to 1 along the track. */
    private float low = 0f;
    private float high = 1f;
    private boolean draggingLow;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = thumbRadius + getPaddingLeft();
        float end = getWidth() - thumbRadius - getPaddingRight();
        float lowX = start + low * (end - start);
        float highX = start + high * (end - start);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(lowX, y, highX, y, rangePaint);
        canvas.drawCircle(lowX, y, thumbRadius, rangePaint);
        canvas.drawCircle(highX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float start = thumbRadius + getPaddingLeft();
        float length = getWidth() - getPaddingRight() - thumbRadius - start;
        if (length <= 0) {
            return false;
        }
        float value = Math.max(0f, Math.min(1f, (event.getX() - start) / length));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLow = Math.abs(value - low) < Math.abs(value - high)
                        || (value < low && low == high);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLow) {
                    low = Math.min(value, high);
                } else {
                    high = Math.max(value, low);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
