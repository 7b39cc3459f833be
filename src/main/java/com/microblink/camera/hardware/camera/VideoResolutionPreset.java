package com.microblink.camera.hardware.camera;

/**
 * Preview resolution the camera managers aim at. Each preset names the height of the ideal
 * preview frame; with {@link #VIDEO_RESOLUTION_DEFAULT} the frame's aspect ratio follows the
 * screen (or a size the device manager knows works best), with the others it is 16:9.
 * {@link #VIDEO_RESOLUTION_MAX_AVAILABLE} takes the largest size the camera offers.
 */
public enum VideoResolutionPreset {
    VIDEO_RESOLUTION_DEFAULT(1080),
    VIDEO_RESOLUTION_480p(480),
    VIDEO_RESOLUTION_720p(720),
    VIDEO_RESOLUTION_1080p(1080),
    VIDEO_RESOLUTION_2160p(2160),
    VIDEO_RESOLUTION_MAX_AVAILABLE(0);

    private final int mIdealHeight;

    VideoResolutionPreset(int idealHeight) {
        mIdealHeight = idealHeight;
    }

    public int getIdealHeight() {
        return mIdealHeight;
    }
}
