package com.microblink.camera.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.camera.hardware.camera.camera2.TestCameras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraManager;

/** The device snapshot opens the back camera, prepares its preview size and asks about Camera2. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInformationTest {

    @Test
    public void snapshotsCameraAndDisplay() {
        Context context = ApplicationProvider.getApplicationContext();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
        cameras.addCamera("0", TestCameras.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, new Size(1280, 720)));

        DeviceInformation information = new DeviceInformation(context);

        assertTrue(information.getChosenCameraStrategy().startsWith("CameraStrategy"));
        Camera.Size prepared = information.getPreparedCameraParameters().getPreviewSize();
        assertTrue(prepared.width > 0 && prepared.height > 0);
        assertTrue(information.isCamera2NativelySupported());
        assertTrue(information.getScreenWidth() > 0);
    }
}
