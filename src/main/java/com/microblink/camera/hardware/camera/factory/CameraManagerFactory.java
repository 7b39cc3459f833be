/*
 * Chooses and builds the camera manager implementation for the given listener and settings. Each
 * call creates a new accelerometer manager with a high-pass filter and a default camera1 strategy
 * factory, then picks a manager. Photo mode always gets the photo camera1 manager. On API 21 and
 * later, when neither the settings nor the device manager ask for the legacy API, the camera2
 * manager is used if camera2 is natively supported for the requested camera type. Every other
 * path, including a failed capability query, returns the video camera1 manager, and all managers
 * share the device manager given at construction.
 */
package com.microblink.camera.hardware.camera.factory;

import android.os.Build;
import android.util.AndroidException;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.accelerometer.AccelerometerManager;
import com.microblink.camera.hardware.accelerometer.HighPassAccelerometerFilter;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.ICameraManager;
import com.microblink.camera.hardware.camera.camera1.PhotoCamera1Manager;
import com.microblink.camera.hardware.camera.camera1.VideoCamera1Manager;
import com.microblink.camera.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;
import com.microblink.camera.hardware.camera.camera2.samsung.SamsungUtils;
import com.microblink.internal.Logger;

public class CameraManagerFactory implements ICameraManagerFactory {

    /**
     * 5/60 of a second (about 0.083 s), passed both to the filter and to the accelerometer manager
     * so the two use the same sample period.
     */
    private static final float ACCELEROMETER_SAMPLE_PERIOD = 5f / 60f;

    private DeviceManager mDeviceManager;

    /**
     * A null device manager is rejected here, so createCameraManager can dereference
     * mDeviceManager without checking it.
     */
    public CameraManagerFactory(DeviceManager deviceManager) {
        mDeviceManager = deviceManager;
        if (mDeviceManager == null) {
            throw new NullPointerException("Device manager cannot be null!");
        }
    }

    @Override
    public ICameraManager createCameraManager(CameraListener cameraListener, CameraSettings cameraSettings) {
        // A new accelerometer manager is built on every call, so two managers created by this
        // factory never share one.
        AccelerometerManager accelerometerManager = new AccelerometerManager(
                mDeviceManager.getContext(),
                new HighPassAccelerometerFilter(ACCELEROMETER_SAMPLE_PERIOD, 1f),
                ACCELEROMETER_SAMPLE_PERIOD);

        DefaultCameraStrategyFactory cameraStrategyFactory = new DefaultCameraStrategyFactory();

        // This check comes before the API-level branch, so photo mode selects camera1 even on
        // devices that would otherwise get camera2.
        if (cameraSettings.shouldAlwaysUsePhotoMode()) {
            return new PhotoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener, cameraSettings);
        }


        // The camera2 API exists only from API level 21, so older devices go straight to the video
        // camera1 manager.
        if (Build.VERSION.SDK_INT >= 21) {
            // Both flags must be false: either the settings or the device manager can force the
            // legacy camera1 path.
            if (!cameraSettings.isUseLegacyCamera() && !mDeviceManager.isForceUseLegacyCameraAPI()) {
                try {
                    // The native-support query can throw AndroidException, which the catch below
                    // turns into a camera1 fallback.
                    if (Camera2Manager.isCamera2NativelySupported(mDeviceManager.getContext(), cameraSettings.getCameraType())) {
                        Logger.i(this, "Using video camera2 manager");
                        return new Camera2Manager(mDeviceManager, accelerometerManager, cameraListener, cameraSettings);
                    } else {
                        // Both branches return the same video camera1 manager; only the logged
                        // reason differs.
                        if (SamsungUtils.isSamsungDevice() && mDeviceManager.isPhaseAutofocusBuggy()) {
                            Logger.i(this, "Using video camera1 manager because phase autofocus is buggy on this device");
                            return new VideoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener,
                                    cameraSettings);
                        } else {
                            Logger.i(this, "Camera2 API not supported natively. Will use video camera1 manager!");
                            return new VideoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener,
                                    cameraSettings);
                        }
                    }
                } catch (AndroidException e) {
                    // Any failure while querying capabilities falls back to camera1 instead of
                    // propagating the exception to the caller.
                    Logger.e(this, "Failed to query camera capabilities when deciding which camera manager to use! Will use camera1 API");
                    return new VideoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener, cameraSettings);
                }
            } else {
                Logger.i(this, "Using video camera1 manager because either settings or device blacklist expect using legacy camera API");
                return new VideoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener, cameraSettings);
            }
        } else {
            Logger.i(this, "Using video camera1 manager");
            return new VideoCamera1Manager(mDeviceManager, accelerometerManager, cameraStrategyFactory, cameraListener, cameraSettings);
        }
    }
}
