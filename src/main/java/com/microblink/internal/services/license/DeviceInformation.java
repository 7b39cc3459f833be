/*
 * Collects a snapshot of the device at construction: build identifiers, the API level, camera
 * autofocus and flash features, and the default display's size. It then opens the default camera
 * once to record which camera strategy the factory picks and the preview size that strategy
 * chooses for the screen, and checks native Camera2 support on API 21 and above. Every field is
 * set in the constructor, and the getters only read them.
 */
package com.microblink.internal.services.license;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AndroidException;
import android.view.Display;
import android.view.WindowManager;

import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.camera1.strategy.CameraStrategy;
import com.microblink.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.hardware.camera.camera2.Camera2Utils;

public class DeviceInformation {
    private String mDeviceModel;
    private String mDeviceName;
    private String mManufacturer;
    private String mAndroidRelease;
    private int mApiLevel;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mAutofocusSupported;
    private boolean mCameraHasFlash;
    /**
     * Holds the strategy's toString text, or a failure message if opening threw. It stays null
     * when Camera.open returns null, which Android does on devices with no back-facing camera.
     */
    private String mChosenCameraStrategy;
    private Camera.Parameters mPreparedCameraParameters;
    /**
     * Stays false when the camera could not be opened, when the API level is below 21, or when the
     * support check throws.
     */
    private boolean mCamera2NativelySupported = false;

    public DeviceInformation(Context context) {
        mDeviceModel = Build.MODEL;
        mDeviceName = Build.DEVICE;
        mManufacturer = Build.MANUFACTURER;
        mAndroidRelease = Build.VERSION.RELEASE;
        mApiLevel = Build.VERSION.SDK_INT;
        mAutofocusSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        mCameraHasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        // The width and height read here become the target size for the preview-size choice below.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();

        // first try to open camera
        Camera camera = null;
        try {
            // Camera.open throws a RuntimeException when the camera is already held by another
            // client, so this call must stay inside the try.
            camera = Camera.open();
        } catch (Exception e) {
            // camera is null
            mChosenCameraStrategy = "Failed to open camera!";
            mPreparedCameraParameters = null;
        }

        if (camera != null) {
            CameraStrategy cameraStrategy = new DefaultCameraStrategyFactory().createStrategy(context, camera, new CameraSettings());
            mChosenCameraStrategy = cameraStrategy.toString();
            // The back-facing type is passed because Camera.open with no argument opens the first
            // back-facing camera.
            Camera.Size optimalPreviewSize = cameraStrategy.getOptimalPreviewSize(mScreenWidth, mScreenHeight, CameraType.CAMERA_BACKFACE);
            mPreparedCameraParameters = camera.getParameters();
            // The chosen size is written only into the parameters copy kept by this object; the
            // camera is released right after without applying it.
            mPreparedCameraParameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);

            // The camera is released before the Camera2 check so the device is not held while
            // another API queries it.
            camera.release();

            // The Camera2 API exists only from API level 21, so older devices skip the check.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    mCamera2NativelySupported = Camera2Utils.isCamera2NativelySupported(context, CameraType.CAMERA_BACKFACE);
                } catch (AndroidException exc) {
                    mCamera2NativelySupported = false;
                }
            }
        }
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

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public boolean isAutofocusSupported() {
        return mAutofocusSupported;
    }

    public boolean isCameraHasFlash() {
        return mCameraHasFlash;
    }

    public String getChosenCameraStrategy() {
        return mChosenCameraStrategy;
    }

    public Camera.Parameters getPreparedCameraParameters() {
        return mPreparedCameraParameters;
    }

    public boolean isCamera2NativelySupported() {
        return mCamera2NativelySupported;
    }
}
