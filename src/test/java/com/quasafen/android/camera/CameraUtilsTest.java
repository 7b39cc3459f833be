package com.quasafen.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/** How CameraUtils picks the picture and preview sizes from what the camera offers. */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    private Camera camera;

    @Before
    public void openCamera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        camera = Camera.open(0);
    }

    @After
    public void releaseCamera() {
        camera.release();
    }

    private List<Camera.Size> sizes(int... widthsAndHeights) {
        List<Camera.Size> sizes = new ArrayList<>();
        for (int i = 0; i < widthsAndHeights.length; i += 2) {
            sizes.add(camera.new Size(widthsAndHeights[i], widthsAndHeights[i + 1]));
        }
        return sizes;
    }

    @Test
    public void pictureSizeIsTheLargestUnderTheAreaCloseToTheRatio() {
        // 4000x3000 is over the area; 3264x2448 (4:3) is off the 16:9 ratio, 2560x1440 is on it.
        Camera.Size size = CameraUtils.selectPictureSize(sizes(1280, 720, 3264, 2448, 4000, 3000, 2560, 1440), 16 / 9f, 6_000_000);
        assertEquals(2560, size.width);

        // Nothing near the ratio: the closest ratio wins (1600x1200 is 1.33, 2048x1536 also, 1920x1200 is 1.6).
        size = CameraUtils.selectPictureSize(sizes(1600, 1200, 1920, 1200, 2048, 1536), 2.2f, 6_000_000);
        assertEquals(1920, size.width);

        // Nothing over 1000x1000 and under the area: the largest size overall.
        size = CameraUtils.selectPictureSize(sizes(640, 480, 4000, 3000, 800, 600), 4 / 3f, 6_000_000);
        assertEquals(4000, size.width);

        assertNull(CameraUtils.selectPictureSize(new ArrayList<Camera.Size>(), 1f, 6_000_000));
    }

    @Test
    public void previewSizeMatchesTheScreenOrTakesTheLargestSuitable() {
        Camera.Parameters cameraParameters = camera.getParameters();
        ShadowCamera.ShadowParameters parameters = Shadow.extract(cameraParameters);
        for (Camera.Size size : sizes(320, 240, 1280, 720, 1920, 1080, 1440, 1080)) {
            parameters.addSupportedPreviewSize(size.width, size.height);
        }

        // A portrait 1080x1920 screen is compared as landscape; 1920x1080 matches it exactly.
        Point screen = new Point(1080, 1920);
        assertEquals(new Point(1920, 1080), CameraUtils.getBestPreviewSize(cameraParameters, screen));
        assertEquals(new Point(1920, 1080), screen);

        // No exact match for 2560x1440: the largest 16:9 size; 1440x1080 (4:3) and 320x240 are out.
        assertEquals(new Point(1920, 1080), CameraUtils.getBestPreviewSize(cameraParameters, new Point(2560, 1440)));

        // Nothing near an 1:1 screen: the camera's current preview size.
        cameraParameters.setPreviewSize(640, 480);
        assertEquals(new Point(640, 480), CameraUtils.getBestPreviewSize(cameraParameters, new Point(1000, 1000)));
    }
}
