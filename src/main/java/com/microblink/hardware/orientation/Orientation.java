package com.microblink.hardware.orientation;

/**
 * Orientation of the device, and so of the frames a recognizer view reads.
 */
public enum Orientation {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE_LEFT,
    ORIENTATION_PORTRAIT_UPSIDE_DOWN,
    ORIENTATION_LANDSCAPE_RIGHT
}
