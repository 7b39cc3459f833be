package com.quasafen.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image to the view's full width, keeping its proportions, and
 * places it vertically by the alignment set with {@link #setImageAlignment(int)}: {@link #a} top,
 * {@link #b} centre, {@link #c} bottom.
 */
public class FullWidthImageView extends ImageView {

    /** Aligns the image with the top of the view. */
    public static final int a = 0;
    /** Centres the image vertically. */
    public static final int b = 1;
    /** Aligns the image with the bottom of the view. */
    public static final int c = 2;

    private int imageAlignment = b;

    public FullWidthImageView(Context context) {
        this(context, null);
    }

    public FullWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageAlignment(int alignment) {
        imageAlignment = alignment;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || width <= 0) {
            return;
        }
        float scale = (float) width / d.getIntrinsicWidth();
        float extra = height - d.getIntrinsicHeight() * scale;
        float dy = imageAlignment == a ? 0 : imageAlignment == c ? extra : extra / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, dy);
        setImageMatrix(matrix);
    }
}
