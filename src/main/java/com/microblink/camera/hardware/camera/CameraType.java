package com.microblink.camera.hardware.camera;

/**
 * Which camera to open. The default prefers the back-facing camera and falls back to the
 * front-facing one.
 */
public enum CameraType {
    CAMERA_DEFAULT,
    CAMERA_BACKFACE,
    CAMERA_FRONTFACE
}
