package com.microblink.camera.hardware.camera;

/**
 * Thrown when the camera settings require autofocus and the chosen camera has fixed focus.
 */
public class AutoFocusRequiredButNotSupportedException extends RuntimeException {

    public AutoFocusRequiredButNotSupportedException(String message) {
        super(message);
    }
}
