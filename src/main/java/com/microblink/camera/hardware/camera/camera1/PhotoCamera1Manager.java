package com.microblink.camera.hardware.camera.camera1;

import android.hardware.Camera;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.accelerometer.AccelerometerManager;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;

/**
 * Camera1 manager in photo mode: continuous focus tuned for still pictures.
 */
public class PhotoCamera1Manager extends Camera1Manager {

    public PhotoCamera1Manager(DeviceManager deviceManager, AccelerometerManager accelerometer, DefaultCameraStrategyFactory strategyFactory,
                               CameraListener cameraDelegate, CameraSettings cameraSettings) {
        super(deviceManager, accelerometer, strategyFactory, cameraDelegate, cameraSettings);
    }

    @Override
    protected String[] getPreferredFocusModes() {
        return new String[]{Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO};
    }
}
