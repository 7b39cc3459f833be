package com.microblink;

import android.graphics.Rect;

import com.microblink.internal.Logger;
import com.microblink.view.CameraEventsListener;

/**
 * Camera events listener that only logs; subclasses override the events they need.
 */
public class SimpleCameraEvents implements CameraEventsListener {

    private static final String TAG = "SimpleCameraEvents";

    @Override
    public void onAutofocusStarted(Rect[] areas) {
        Logger.d(TAG, "onAutofocusStarted");
    }

    @Override
    public void onAutofocusStopped(Rect[] areas) {
        Logger.d(TAG, "onAutofocusStopped");
    }

    @Override
    public void onCameraPermissionDenied() {
        Logger.d(TAG, "onCameraPermissionDenied");
    }

    @Override
    public void onCameraPreviewStarted() {
        Logger.d(TAG, "onCameraPreviewStarted");
    }

    @Override
    public void onCameraPreviewStopped() {
        Logger.d(TAG, "onCameraPreviewStopped");
    }
}
