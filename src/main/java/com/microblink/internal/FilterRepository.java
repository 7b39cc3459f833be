package com.microblink.internal;

import android.graphics.Bitmap;

/**
 * Tells whether a frame shows a receipt, through the native recognizer's filter.
 */
public final class FilterRepository {

    public boolean receipt(Bitmap bitmap) {
        return NativeRecognizer.isReceipt(bitmap);
    }
}
