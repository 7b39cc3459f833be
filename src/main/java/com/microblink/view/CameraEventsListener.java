package com.microblink.view;

import android.graphics.Rect;

/**
 * Events of the camera under a recognizer view: focus, permission and preview.
 */
public interface CameraEventsListener {
    void onAutofocusStarted(Rect[] areas);

    void onAutofocusStopped(Rect[] areas);

    void onCameraPermissionDenied();

    void onCameraPreviewStarted();

    void onCameraPreviewStopped();
}
