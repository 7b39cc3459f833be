package com.microblink.camera.hardware.camera.factory;

import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.ICameraManager;

/**
 * Chooses and creates the camera manager for this device.
 */
public interface ICameraManagerFactory {

    ICameraManager createCameraManager(CameraListener cameraListener, CameraSettings cameraSettings);
}
