package com.microblink;

/**
 * How the camera preview is fitted to its view: whole inside it, or filling it and cropped.
 */
public enum CameraAspectMode {
    ASPECT_FIT,
    ASPECT_FILL
}
