package com.microblink.camera.hardware.camera.camera1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.view.SurfaceHolder;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.accelerometer.AccelerometerManager;
import com.microblink.camera.hardware.accelerometer.HighPassAccelerometerFilter;
import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraSurface;
import com.microblink.camera.hardware.camera.ICameraManager;
import com.microblink.camera.hardware.camera.VideoResolutionPreset;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.camera.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2FramePool;
import com.microblink.camera.util.pool.PoolObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/** The Camera1 video manager opens the camera through the Camera shadow, previews and hands out frames. */
@RunWith(RobolectricTestRunner.class)
public class Camera1ManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<Camera1PreviewFrame> created = new ArrayList<>();
    private final List<Camera1PreviewFrame> delivered = new ArrayList<>();
    private final boolean[] torch = new boolean[1];

    @Test
    public void opensPreviewsAndDeliversFramesFromTheirBuffers() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        ShadowCamera.ShadowParameters parameters = Shadow.extract(camera.getParameters());
        parameters.addSupportedPreviewSize(1920, 1080);
        parameters.addSupportedPreviewSize(1280, 720);
        parameters.setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);

        CameraSettings settings = new CameraSettings();
        settings.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_720p);
        settings.setCameraFrameFactory(new CameraFrameFactory() {
            @Override
            public PoolObject createCamera2Frame(Camera2FramePool pool) {
                throw new AssertionError();
            }

            @Override
            public PoolObject createCamera1Frame(int width, int height, int frameSize, Camera1PreviewFramePool pool, Camera1Manager manager) {
                Camera1PreviewFrame frame = new Camera1PreviewFrame(width, height, frameSize, pool, manager);
                created.add(frame);
                return frame;
            }
        });
        DeviceManager deviceManager = new DeviceManager(context, true);
        VideoCamera1Manager manager = new VideoCamera1Manager(deviceManager,
                new AccelerometerManager(context, new HighPassAccelerometerFilter(0.08f, 1f), 0.08f),
                new DefaultCameraStrategyFactory(), new CameraListener() {
            @Override
            public void onFrameAvailable(Image image, int width, int height, int sensorOrientation, Camera2Manager manager) {
            }

            @Override
            public void onFrameAvailable(Camera1PreviewFrame frame) {
                delivered.add(frame);
            }

            @Override
            public void onPreviewFocusStateChanged(int focusState) {
            }
        }, settings);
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
        manager.startPreview(deviceManager, settings, new ICameraManager.CameraStartupCallback() {
            @Override
            public void onCameraOpened(boolean closingImmediately) {
            }

            @Override
            public void onCameraPreviewSizeChosen(int width, int height) {
            }

            @Override
            public void onExceptionCaught(Throwable exception) {
                throw new AssertionError(exception);
            }
        });

        assertEquals(Boolean.TRUE, manager.isAutofocusSupported());
        assertEquals(1280, manager.getCurrentPreviewSize().getWidth());
        Camera.Parameters applied = camera.getParameters();
        assertEquals(720, applied.getPreviewSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, applied.getFocusMode());
        assertEquals(3, created.size());
        assertEquals(1280 * 720 * 3 / 2, created.get(0).getImgBuffer().length);

        manager.onPreviewFrame(created.get(1).getImgBuffer(), null);
        assertSame(created.get(1), delivered.get(0));

        manager.setTorchState(true, success -> torch[0] = success);
        assertTrue(torch[0]);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        manager.stopPreview();
        assertNull(manager.isAutofocusSupported());
        assertNull(created.get(0).getImgBuffer());
    }
}
