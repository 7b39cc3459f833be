package com.microblink.camera.hardware.camera.camera1.strategy.factory;

import android.hardware.Camera;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.camera1.strategy.CameraStrategy;

/**
 * Creates the preview size strategy for an opened Camera1 camera, over the preview sizes it
 * supports.
 */
public class DefaultCameraStrategyFactory {

    public CameraStrategy createStrategy(DeviceManager deviceManager, Camera camera, CameraSettings cameraSettings) {
        return new CameraStrategy(deviceManager, camera.getParameters().getSupportedPreviewSizes(), cameraSettings);
    }
}
