package com.microblink.camera.hardware.camera;

import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.SuccessCallback;
import com.microblink.camera.hardware.accelerometer.ShakeCallback;

/**
 * A camera manager: opens a camera, shows its preview on a {@link CameraSurface}, hands frames to
 * its {@link CameraListener} and controls focus, torch, metering and zoom. It is also the
 * accelerometer's shake delegate.
 */
public interface ICameraManager extends ShakeCallback {

    /**
     * Receives camera startup events and errors.
     */
    interface CameraStartupCallback {

        /**
         * @param closingImmediately true when the camera is closed again at once because preview
         *                           was stopped while it was opening
         */
        void onCameraOpened(boolean closingImmediately);

        void onCameraPreviewSizeChosen(int width, int height);

        void onExceptionCaught(Throwable exception);
    }

    void setCameraSurface(CameraSurface cameraSurface);

    boolean doesCameraHaveSurface();

    SurfaceHolder.Callback getSurfaceHolderCallback();

    TextureView.SurfaceTextureListener getSurfaceTextureListener();

    void startPreview(DeviceManager deviceManager, CameraSettings cameraSettings, CameraStartupCallback cameraStartupCallback);

    void stopPreview();

    void dispose();

    boolean isCameraFocusing();

    boolean isCameraInFocus();

    void performAutofocus();

    /**
     * @return whether the camera has autofocus, or null while preview is not active
     */
    Boolean isAutofocusSupported();

    boolean cameraSupportsTorch();

    void setTorchState(boolean on, SuccessCallback successCallback);

    void setMeteringAreas(Rect[] meteringAreas);

    void setZoomLevel(float zoomLevel);

    boolean areOpenedCamerasPixelsLandscapeLeft();

    int getCameraSensorOrientation();

    ImageSize getCurrentPreviewSize();

    CameraType getOpenedCameraType();

    boolean isDeviceShaking();

    void setShakeCallback(ShakeCallback shakeCallback);
}
