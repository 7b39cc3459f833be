package com.microblink.camera.hardware.camera;

import com.microblink.camera.hardware.accelerometer.ShakeCallback;

/**
 * Settings a camera manager starts the camera with.
 */
public class CameraSettings {

    private CameraType mCameraType = CameraType.CAMERA_DEFAULT;
    private VideoResolutionPreset mVideoResolutionPreset = VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT;
    /** preview sizes with no more pixels than this are never chosen */
    private int mMinAllowedVideoResolution = 0;
    private float mInitialZoomLevel = 0f;
    private boolean mOptimizeForNearScan = false;
    private boolean mCrashIfAutofocusNotSupported = false;
    private boolean mRequestFocusOnShakingStopInContinuousMode = false;
    private boolean mAlwaysUsePhotoMode = false;
    private boolean mUseLegacyCamera = false;
    private ShakeCallback mSlaveAccelerometerDelegate = null;
    private CameraFrameFactory mCameraFrameFactory = null;

    public CameraType getCameraType() {
        return mCameraType;
    }

    public void setCameraType(CameraType cameraType) {
        mCameraType = cameraType;
    }

    public VideoResolutionPreset getVideoResolutionPreset() {
        return mVideoResolutionPreset;
    }

    public void setVideoResolutionPreset(VideoResolutionPreset videoResolutionPreset) {
        mVideoResolutionPreset = videoResolutionPreset;
    }

    public int getMinAllowedVideoResolution() {
        return mMinAllowedVideoResolution;
    }

    public void setMinAllowedVideoResolution(int minAllowedVideoResolution) {
        mMinAllowedVideoResolution = minAllowedVideoResolution;
    }

    public float getInitialZoomLevel() {
        return mInitialZoomLevel;
    }

    public void setInitialZoomLevel(float initialZoomLevel) {
        mInitialZoomLevel = initialZoomLevel;
    }

    public boolean shouldOptimizeForNearScan() {
        return mOptimizeForNearScan;
    }

    public void setOptimizeForNearScan(boolean optimizeForNearScan) {
        mOptimizeForNearScan = optimizeForNearScan;
    }

    public boolean shouldCrashIfAutofocusNotSupported() {
        return mCrashIfAutofocusNotSupported;
    }

    public void setCrashIfAutofocusNotSupported(boolean crashIfAutofocusNotSupported) {
        mCrashIfAutofocusNotSupported = crashIfAutofocusNotSupported;
    }

    public boolean isRequestFocusOnShakingStopInContinuousMode() {
        return mRequestFocusOnShakingStopInContinuousMode;
    }

    public void setRequestFocusOnShakingStopInContinuousMode(boolean requestFocus) {
        mRequestFocusOnShakingStopInContinuousMode = requestFocus;
    }

    public boolean shouldAlwaysUsePhotoMode() {
        return mAlwaysUsePhotoMode;
    }

    public void setAlwaysUsePhotoMode(boolean alwaysUsePhotoMode) {
        mAlwaysUsePhotoMode = alwaysUsePhotoMode;
    }

    public boolean isUseLegacyCamera() {
        return mUseLegacyCamera;
    }

    public void setUseLegacyCamera(boolean useLegacyCamera) {
        mUseLegacyCamera = useLegacyCamera;
    }

    public ShakeCallback getSlaveAccelerometerDelegate() {
        return mSlaveAccelerometerDelegate;
    }

    public void setSlaveAccelerometerDelegate(ShakeCallback slaveAccelerometerDelegate) {
        mSlaveAccelerometerDelegate = slaveAccelerometerDelegate;
    }

    public CameraFrameFactory getCameraFrameFactory() {
        return mCameraFrameFactory;
    }

    public void setCameraFrameFactory(CameraFrameFactory cameraFrameFactory) {
        mCameraFrameFactory = cameraFrameFactory;
    }
}
