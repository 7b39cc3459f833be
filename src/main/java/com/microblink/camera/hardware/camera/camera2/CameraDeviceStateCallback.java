/*
 * Receives Camera2 open, disconnect and error notifications and writes the outcome into the shared
 * Camera2Manager state. A successful open clears the opening flag, then either closes the device
 * at once if a close was requested meanwhile, or stores it on the manager and starts preview. A
 * disconnect or error closes the device, clears the opening flag and the stored device, and
 * reports an exception through the manager's startup callback.
 */
package com.microblink.camera.hardware.camera.camera2;

import android.hardware.camera2.CameraDevice;
import android.support.annotation.NonNull;

import com.microblink.internal.Logger;

/**
 * This class is responsible for handling callbacks regarding camera open actions.
 */
class CameraDeviceStateCallback extends CameraDevice.StateCallback {

    final Camera2Manager manager;

    CameraDeviceStateCallback(Camera2Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onOpened(@NonNull final CameraDevice camera) {
        Logger.d(manager, "Camera opened");
        manager.mState.mOpeningCamera.set(false);
        // A close requested while the open was still in progress is honoured here, so the device
        // is released without ever being stored or previewed.
        if (manager.mState.mShouldImmediatelyCloseCamera.get()) {
            Logger.d(manager, "Immediately closing the camera.");
            camera.close();
        } else {
            // The device is stored before preview starts, so the manager already holds it when
            // localStartPreview runs.
            manager.mCameraDevice = camera;
            manager.localStartPreview();
        }
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        camera.close();
        Logger.d(manager, "Camera has been disconnected.");
        manager.mState.mOpeningCamera.set(false);
        manager.mCameraDevice = null;
        // A disconnect is reported through the same startup callback as onError, so callers see it
        // as a failed startup.
        manager.mCameraStartupCallback.onExceptionCaught(new Exception("Camera has been disconnected!"));
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        camera.close();
        Logger.d(manager, "Error while opening camera.");
        manager.mState.mOpeningCamera.set(false);
        manager.mCameraDevice = null;
        String errMsg;
        // Turns the platform error code into a readable message; a code not listed here, such as
        // 7, produces "Unknown camera error: 7".
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                errMsg = "Camera device has encountered a fatal error.";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                errMsg = "Camera device could not be opened due to a device policy.";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                errMsg = "Camera device is already in use.";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                errMsg = "Camera service has encountered a fatal error. Please reboot the device!";
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                errMsg = "Too many other open camera devices";
                break;
            default:
                errMsg = "Unknown camera error: " + error;
                break;
        }
        manager.mCameraStartupCallback.onExceptionCaught(new Exception(errMsg));
    }
}
