package com.microblink;

import java.io.File;

/**
 * Events of a recognizer run from the camera, with the camera's own events.
 */
public interface CameraRecognizerCallback extends RecognizerCallback {
    void onConfirmPicture(File file);

    void onException(Throwable throwable);

    void onPermissionDenied();

    void onPreviewStarted();

    void onPreviewStopped();
}
