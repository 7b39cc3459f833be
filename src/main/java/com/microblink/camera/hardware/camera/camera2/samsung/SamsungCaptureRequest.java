package com.microblink.camera.hardware.camera.camera2.samsung;

import android.hardware.camera2.CaptureRequest;

import com.microblink.camera.hardware.camera.camera2.samsung.internal.SamsungInternalUtils;

/**
 * Samsung's vendor capture request keys. Each key is null on other devices.
 */
public final class SamsungCaptureRequest {

    /**
     * Phase-detection autofocus mode (1 turns it on).
     */
    public static final CaptureRequest.Key<Integer> PHASE_AF_MODE =
            SamsungInternalUtils.createCaptureRequestKey("samsung.android.control.pafMode", Integer.class);

    /**
     * Operation mode of optical image stabilisation (0 is the picture mode).
     */
    public static final CaptureRequest.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE =
            SamsungInternalUtils.createCaptureRequestKey("samsung.android.lens.opticalStabilizationOperationMode", Integer.class);

    private SamsungCaptureRequest() {
    }
}
