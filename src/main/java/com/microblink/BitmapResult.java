package com.microblink;

import android.graphics.Bitmap;

/**
 * A frame the recognizer reads, with its blur score (higher is sharper).
 */
public abstract class BitmapResult implements RecognizerResult {

    public abstract Bitmap bitmap();

    public abstract int blurScore();

    /**
     * A mutable copy of the frame.
     */
    public Bitmap copy() {
        return bitmap().copy(Bitmap.Config.ARGB_8888, true);
    }
}
