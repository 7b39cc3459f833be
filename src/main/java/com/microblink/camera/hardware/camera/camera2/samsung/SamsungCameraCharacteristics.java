package com.microblink.camera.hardware.camera.camera2.samsung;

import android.hardware.camera2.CameraCharacteristics;

import com.microblink.camera.hardware.camera.camera2.samsung.internal.SamsungInternalUtils;

/**
 * Samsung's vendor camera characteristics. Each key is null on other devices.
 */
public final class SamsungCameraCharacteristics {

    /**
     * Whether the camera has phase-detection autofocus.
     */
    public static final CameraCharacteristics.Key<Boolean> PHASE_AF_INFO_AVAILABLE =
            SamsungInternalUtils.createCameraCharacteristicsKey("samsung.android.control.pafAvailable", Boolean.class);

    /**
     * Operation modes of optical image stabilisation the camera offers (0 is the picture mode).
     */
    public static final CameraCharacteristics.Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODE =
            SamsungInternalUtils.createCameraCharacteristicsKey("samsung.android.lens.info.availableOpticalStabilizationOperationMode", int[].class);

    private SamsungCameraCharacteristics() {
    }
}
