package com.microblink;

/**
 * Receives the picture a recognizer view took, or why it could not take one.
 */
public interface CameraCaptureListener {
    void onCaptured(BitmapResult result);

    void onException(Throwable throwable);
}
