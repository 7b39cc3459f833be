package com.microblink.camera.hardware.camera.camera2;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Camera2 characteristics of a back camera with autofocus, for the camera tests. */
public final class TestCameras {

    private TestCameras() {
    }

    public static CameraCharacteristics backCamera(int hardwareLevel, Size... yuvSizes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 0);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, yuvMap(yuvSizes));
        return characteristics;
    }

    static StreamConfigurationMap yuvMap(Size... sizes) {
        // the map also needs one IMPLEMENTATION_DEFINED (PRIVATE) output
        StreamConfiguration[] configurations = new StreamConfiguration[sizes.length + 1];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length + 1];
        configurations[sizes.length] = new StreamConfiguration(ImageFormat.PRIVATE, 640, 480, false);
        durations[sizes.length] = new StreamConfigurationDuration(ImageFormat.PRIVATE, 640, 480, 33_333_333L);
        for (int i = 0; i < sizes.length; i++) {
            configurations[i] = new StreamConfiguration(ImageFormat.YUV_420_888, sizes[i].getWidth(), sizes[i].getHeight(), false);
            durations[i] = new StreamConfigurationDuration(ImageFormat.YUV_420_888, sizes[i].getWidth(), sizes[i].getHeight(), 33_333_333L);
        }
        return new StreamConfigurationMap(configurations, durations, durations,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
    }
}
