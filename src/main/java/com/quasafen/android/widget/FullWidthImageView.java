package com.quasafen.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that scales its image to the view's full width, keeping its proportions, and
 * places it vertically by the alignment set with {@link #setImageAlignment(int)}: {@link #ALIGN_TOP} top,
 * {@link #ALIGN_CENTER} centre, {@link #ALIGN_BOTTOM} bottom.
 */
public class FullWidthImageView extends ImageView {

    /** Aligns the image with the top of the view. */
    public static final int ALIGN_TOP = 0;
    /** Centres the image vertically. */
    public static final int ALIGN_CENTER = 1;
    /** Aligns the image with the bottom of the view. */
    public static final int ALIGN_BOTTOM = 2;

    private int imageAlignment = ALIGN_CENTER;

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
        float dy = imageAlignment == ALIGN_TOP ? 0 : imageAlignment == ALIGN_BOTTOM ? extra : extra / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, dy);
        setImageMatrix(matrix);
    }
}
