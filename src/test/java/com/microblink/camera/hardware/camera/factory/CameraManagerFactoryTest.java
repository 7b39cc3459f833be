package com.microblink.camera.hardware.camera.factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.util.Size;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.camera1.PhotoCamera1Manager;
import com.microblink.camera.hardware.camera.camera1.VideoCamera1Manager;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;
import com.microblink.camera.hardware.camera.camera2.TestCameras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraManager;

/** Camera2 only where the camera supports it above the legacy level; photo mode always Camera1. */
@RunWith(RobolectricTestRunner.class)
public class CameraManagerFactoryTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private final CameraListener listener = new CameraListener() {
        @Override
        public void onFrameAvailable(Image image, int width, int height, int sensorOrientation, Camera2Manager manager) {
        }

        @Override
        public void onFrameAvailable(Camera1PreviewFrame frame) {
        }

        @Override
        public void onPreviewFocusStateChanged(int focusState) {
        }
    };

    private Class<?> chosen(int hardwareLevel, boolean photoMode) {
        ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
        cameras.addCamera("0", TestCameras.backCamera(hardwareLevel, new Size(1280, 720)));
        CameraSettings settings = new CameraSettings();
        settings.setAlwaysUsePhotoMode(photoMode);
        Class<?> type = new CameraManagerFactory(new DeviceManager(context, true)).createCameraManager(listener, settings).getClass();
        cameras.removeCamera("0");
        return type;
    }

    @Test
    public void choosesTheManagerByCameraSupportAndMode() {
        assertEquals(Camera2Manager.class, chosen(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, false));
        assertEquals(VideoCamera1Manager.class, chosen(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, false));
        assertEquals(PhotoCamera1Manager.class, chosen(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, true));
    }
}
