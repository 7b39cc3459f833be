package com.microblink.camera.hardware.camera.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.accelerometer.AccelerometerManager;
import com.microblink.camera.hardware.accelerometer.HighPassAccelerometerFilter;
import com.microblink.camera.hardware.accelerometer.ShakeCallback;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraSurface;
import com.microblink.camera.hardware.camera.CameraType;
import com.microblink.camera.hardware.camera.ICameraManager;
import com.microblink.camera.hardware.camera.VideoResolutionPreset;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Camera2Manager opens the camera through the camera2 shadows and starts its preview session. */
@RunWith(RobolectricTestRunner.class)
public class Camera2ManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final Size[] sizes = {new Size(640, 480), new Size(1440, 1080), new Size(1280, 720), new Size(1920, 1080)};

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

    private Camera2Manager manager(CameraSettings settings) {
        return new Camera2Manager(new DeviceManager(context, true),
                new AccelerometerManager(context, new HighPassAccelerometerFilter(0.08f, 1f), 0.08f), listener, settings);
    }

    @Test
    public void opensTheBackCameraAndStartsPreview() throws Exception {
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        ((ShadowCameraManager) Shadow.extract(cameraManager)).addCamera("0",
                TestCameras.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, sizes));
        CameraSettings settings = new CameraSettings();
        settings.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_720p);
        Camera2Manager manager = manager(settings);
        final SurfaceTexture texture = new SurfaceTexture(0);
        manager.setCameraSurface(new CameraSurface() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return null;
            }

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return texture;
            }
        });
        final CountDownLatch opened = new CountDownLatch(1);
        final int[] chosen = new int[2];
        manager.startPreview(new DeviceManager(context, true), settings, new ICameraManager.CameraStartupCallback() {
            @Override
            public void onCameraOpened(boolean closingImmediately) {
                opened.countDown();
            }

            @Override
            public void onCameraPreviewSizeChosen(int width, int height) {
                chosen[0] = width;
                chosen[1] = height;
            }

            @Override
            public void onExceptionCaught(Throwable exception) {
                throw new AssertionError(exception);
            }
        });
        assertTrue(opened.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && manager.isAutofocusSupported() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, manager.isAutofocusSupported());
        // The preview is marked active before the camera thread sets the initial zoom: let it finish.
        final CountDownLatch configured = new CountDownLatch(1);
        manager.mCameraQueue.getHandler().post(configured::countDown);
        assertTrue(configured.await(5, TimeUnit.SECONDS));
        assertEquals(1280, chosen[0]);
        assertEquals(720, chosen[1]);
        assertEquals(CameraType.CAMERA_BACKFACE, manager.getOpenedCameraType());
        assertEquals(90, manager.getCameraSensorOrientation());
        assertTrue(manager.cameraSupportsTorch());

        // zoom 0.5 with max zoom 4 crops the 4000x3000 sensor to its central 1600x1200
        manager.setZoomLevel(0.5f);
        assertEquals(new Rect(1200, 900, 2800, 2100), manager.mPreviewBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        // metering areas ([-1000, 1000]) are placed within that crop
        manager.setMeteringAreas(new Rect[]{new Rect(-500, -500, 500, 500)});
        assertEquals(new Rect(1600, 1200, 2400, 1800), manager.mPreviewBuilder.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect());

        manager.stopPreview();
        assertEquals(null, manager.isAutofocusSupported());
        manager.dispose();
    }

    @Test
    public void shakingIsReportedToBothShakeDelegates() {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ((ShadowSensorManager) Shadow.extract(sensors)).addSensor(accelerometer);
        final StringBuilder heard = new StringBuilder();
        ShakeCallback recorder = new ShakeCallback() {
            @Override
            public void onShakingStarted() {
                heard.append("started ");
            }

            @Override
            public void onShakingStopped() {
                heard.append("stopped ");
            }
        };
        CameraSettings settings = new CameraSettings();
        settings.setSlaveAccelerometerDelegate(recorder);
        AccelerometerManager accel = new AccelerometerManager(context, new HighPassAccelerometerFilter(0.08f, 1f), 0.08f);
        Camera2Manager manager = new Camera2Manager(new DeviceManager(context, true), accel, listener, settings);
        manager.setShakeCallback(recorder);
        accel.startAccelerometer();

        // gravity alone is no shake; a jolt is, until the readings settle again
        boolean shook = false;
        for (int i = 0; i < 40; i++) {
            float[] sample = {i < 3 ? 0f : 6f, 9.8f, 0f};
            ((ShadowSensorManager) Shadow.extract(sensors)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, sample).build());
            shook |= manager.isDeviceShaking();
        }
        assertTrue(shook);
        assertFalse(manager.isDeviceShaking());
        assertEquals("started started stopped stopped ", heard.toString());
    }

    @Test
    public void previewSizeFollowsPresetAndMinimumResolution() {
        CameraCharacteristics characteristics = TestCameras.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, sizes);
        CameraSettings settings = new CameraSettings();
        settings.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE);
        assertEquals(new Size(1920, 1080), manager(settings).choosePreviewSize(characteristics, context));

        // 480p aims at 853x480: 640x480 is closest, unless the minimum resolution rules it out
        settings.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_480p);
        assertEquals(new Size(640, 480), manager(settings).choosePreviewSize(characteristics, context));
        settings.setMinAllowedVideoResolution(640 * 480);
        assertEquals(new Size(1280, 720), manager(settings).choosePreviewSize(characteristics, context));
    }
}
