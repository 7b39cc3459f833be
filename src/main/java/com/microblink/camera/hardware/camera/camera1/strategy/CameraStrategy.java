package com.microblink.camera.hardware.camera.camera1.strategy;

import android.hardware.Camera;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraType;
import com.microblink.camera.hardware.camera.VideoResolutionPreset;

import java.util.List;

/**
 * Chooses the Camera1 preview size from the sizes the camera supports, by the same rules the
 * Camera2 manager uses: {@link VideoResolutionPreset#VIDEO_RESOLUTION_MAX_AVAILABLE} takes the
 * largest size; {@link VideoResolutionPreset#VIDEO_RESOLUTION_DEFAULT} takes the device manager's
 * special size for the camera when the camera supports it; otherwise each size is scored by how
 * far its area and aspect ratio are from the ideal (the preset's height, with the screen's aspect
 * ratio for the default preset and 16:9 for the others) and the lowest score wins. Sizes with no
 * more pixels than the settings' minimum resolution are chosen only when no other size is left.
 */
public class CameraStrategy {

    /**
     * A preview size a device is known to need.
     */
    public static class PreviewSize {
        private final int mWidth;
        private final int mHeight;

        public PreviewSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    private final DeviceManager mDeviceManager;
    private final List<Camera.Size> mSupportedSizes;
    private final CameraSettings mCameraSettings;

    public CameraStrategy(DeviceManager deviceManager, List<Camera.Size> supportedSizes, CameraSettings cameraSettings) {
        mDeviceManager = deviceManager;
        mSupportedSizes = supportedSizes;
        mCameraSettings = cameraSettings;
    }

    /**
     * @param width      screen width
     * @param height     screen height
     * @param cameraType camera the size is for
     * @return the chosen size, or null when the camera lists none
     */
    public Camera.Size getOptimalPreviewSize(int width, int height, CameraType cameraType) {
        if (mSupportedSizes == null || mSupportedSizes.isEmpty()) {
            return null;
        }
        VideoResolutionPreset preset = mCameraSettings.getVideoResolutionPreset();
        Camera.Size best = mSupportedSizes.get(0);
        if (preset == VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE) {
            for (Camera.Size size : mSupportedSizes) {
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            return best;
        }
        if (preset == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT) {
            PreviewSize special = cameraType == CameraType.CAMERA_FRONTFACE
                    ? mDeviceManager.getOptimalFrontFacingPreviewSize()
                    : mDeviceManager.getOptimalBackFacingPreviewSize();
            if (special != null) {
                for (Camera.Size size : mSupportedSizes) {
                    if (size.width == special.getWidth() && size.height == special.getHeight()) {
                        return size;
                    }
                }
            }
        }
        double aspectRatio = preset == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT
                ? (double) Math.max(width, height) / Math.min(width, height) : 16.0 / 9;
        long idealHeight = preset.getIdealHeight();
        long expectedArea = Math.round(idealHeight * aspectRatio) * idealHeight;
        double bestScore = score(best, aspectRatio, expectedArea);
        for (Camera.Size size : mSupportedSizes) {
            double score = score(size, aspectRatio, expectedArea);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    private double score(Camera.Size size, double aspectRatio, long expectedArea) {
        if ((long) size.width * size.height <= mCameraSettings.getMinAllowedVideoResolution()) {
            return Double.POSITIVE_INFINITY;
        }
        double areaRatio = Math.abs((double) size.width * size.height / expectedArea - 1);
        double aspectDiff = Math.abs((double) size.width / size.height - aspectRatio);
        return 1200 * areaRatio + 1100 * aspectDiff;
    }

    @Override
    public String toString() {
        return "CameraStrategy(preset " + mCameraSettings.getVideoResolutionPreset()
                + ", minimal resolution " + mCameraSettings.getMinAllowedVideoResolution() + ")";
    }
}
