package com.microblink.internal;

import android.graphics.Bitmap;

import com.microblink.EdgeDetection;

/**
 * Finds where the receipt lies in a frame, through the native recognizer.
 */
public final class EdgeDetectionRepository {

    public EdgeDetection detectEdges(Bitmap bitmap) {
        return NativeRecognizer.detectEdges(bitmap);
    }
}
