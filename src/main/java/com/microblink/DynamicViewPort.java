package com.microblink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shades the camera preview outside the scan region and outlines the region.
 */
public class DynamicViewPort extends View {

    private final Paint shade = new Paint();
    private final Paint outline = new Paint();
    private final RectF viewPort = new RectF(0f, 0f, 1f, 1f);

    public DynamicViewPort(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(128, 0, 0, 0));
        outline.setColor(Color.WHITE);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The scan region, as fractions of the view: its left and top edges, width and height.
     */
    public void setViewPort(float left, float top, float width, float height) {
        viewPort.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float left = viewPort.left * width;
        float top = viewPort.top * height;
        float right = viewPort.right * width;
        float bottom = viewPort.bottom * height;
        canvas.drawRect(0, 0, width, top, shade);
        canvas.drawRect(0, bottom, width, height, shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, width, bottom, shade);
        canvas.drawRect(left, top, right, bottom, outline);
    }
}
