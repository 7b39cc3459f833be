package com.microblink;

import com.microblink.camera.hardware.camera.VideoResolutionPreset;

/**
 * Camera defaults a recognizer view starts with.
 */
final class CameraOptions {

    private final VideoResolutionPreset videoResolutionPreset;
    private final CameraAspectMode aspectMode;
    private final boolean optimizeCameraForNearScan;

    private CameraOptions(VideoResolutionPreset videoResolutionPreset, CameraAspectMode aspectMode, boolean optimizeCameraForNearScan) {
        this.videoResolutionPreset = videoResolutionPreset;
        this.aspectMode = aspectMode;
        this.optimizeCameraForNearScan = optimizeCameraForNearScan;
    }

    /**
     * 1080p frames, preview filling the view, camera tuned for a receipt held close.
     */
    static CameraOptions create() {
        return new CameraOptions(VideoResolutionPreset.VIDEO_RESOLUTION_1080p, CameraAspectMode.ASPECT_FILL, true);
    }

    VideoResolutionPreset videoResolutionPreset() {
        return videoResolutionPreset;
    }

    CameraAspectMode aspectMode() {
        return aspectMode;
    }

    boolean optimizeCameraForNearScan() {
        return optimizeCameraForNearScan;
    }
}
