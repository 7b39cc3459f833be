package com.microblink;

/**
 * Orientation a camera frame was taken in; BitmapUtils.orientate turns a frame upright from it.
 */
public enum CameraOrientation {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE_LEFT,
    ORIENTATION_PORTRAIT_UPSIDE_DOWN,
    ORIENTATION_LANDSCAPE_RIGHT
}
