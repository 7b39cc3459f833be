/*
 * Collects a one-time snapshot of device and camera facts in the constructor, and its getters
 * return those stored values without refreshing them. The constructor reads package-manager
 * features, the default display size, and build fields. If the default camera opens, it also
 * records the camera1 strategy the default factory picks, a parameter set with that strategy's
 * preview size for the screen, and whether camera2 is natively supported for the back camera. The
 * constructor opens and releases the camera itself.
 */
package com.microblink.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AndroidException;
import android.view.Display;
import android.view.WindowManager;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraType;
import com.microblink.camera.hardware.camera.camera1.strategy.CameraStrategy;
import com.microblink.camera.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;

/**
 * Class containing useful information about the current device.
 */
public class DeviceInformation {

    private boolean mAutofocusSupported;
    private boolean mCameraHasFlash;
    /**
     * Stays false below API 21 and whenever no camera could be opened, because the check runs only
     * inside the camera != null branch.
     */
    private boolean mCamera2NativelySupported = false;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Null when opening the camera fails or yields no camera.
     */
    private Camera.Parameters mPreparedCameraParameters;
    private String mChosenCameraStrategy;

    /**
     * Build fields are read by field initializers, before the constructor body runs.
     */
    private String mDeviceModel = Build.MODEL;
    private String mDeviceName = Build.DEVICE;
    private String mManufacturer = Build.MANUFACTURER;
    private String mAndroidRelease = Build.VERSION.RELEASE;
    private int mApiLevel = Build.VERSION.SDK_INT;

    @SuppressWarnings("deprecation")
    public DeviceInformation(Context context) {
        mAutofocusSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        mCameraHasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Deprecated size getters (hence the suppression); these pixel sizes become the target for
        // the optimal preview size below.
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera; then nothing below
            // runs and mChosenCameraStrategy stays null rather than holding the failure text.
            camera = Camera.open();
        } catch (Exception e) {
            mChosenCameraStrategy = "Failed to open camera!";
            mPreparedCameraParameters = null;
        }
        if (camera != null) {
            // The strategy is chosen with default CameraSettings, so the recorded strategy
            // reflects defaults, not any caller's settings.
            CameraStrategy strategy = new DefaultCameraStrategyFactory().createStrategy(new DeviceManager(context, true), camera, new CameraSettings());
            mChosenCameraStrategy = strategy.toString();
            Camera.Size previewSize = strategy.getOptimalPreviewSize(mScreenWidth, mScreenHeight, CameraType.CAMERA_BACKFACE);
            // The preview size is set only on this parameters object; it is never applied back to
            // the camera before release.
            mPreparedCameraParameters = camera.getParameters();
            mPreparedCameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            // The camera is released before the camera2 query, so it is not held open while the
            // query runs.
            camera.release();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mCamera2NativelySupported = Camera2Manager.isCamera2NativelySupported(context, CameraType.CAMERA_BACKFACE);
                } catch (AndroidException e) {
                    mCamera2NativelySupported = false;
                }
            }
        }

    }

    public boolean isCameraHasFlash() {
        return mCameraHasFlash;
    }

    public boolean isAutofocusSupported() {
        return mAutofocusSupported;
    }

    public Camera.Parameters getPreparedCameraParameters() {
        return mPreparedCameraParameters;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Holds the strategy's toString, the failure message, or null as described above.
     */
    public String getChosenCameraStrategy() {
        return mChosenCameraStrategy;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getAndroidRelease() {
        return mAndroidRelease;
    }

    public int getApiLevel() {
        return mApiLevel;
    }

    public boolean isCamera2NativelySupported() {
        return mCamera2NativelySupported;
    }

}
