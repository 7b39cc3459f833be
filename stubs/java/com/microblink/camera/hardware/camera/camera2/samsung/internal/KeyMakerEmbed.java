/*
 * Stand-in for Samsung's camera key maker, which the SDK falls back to when the device's vendor
 * library (/system/framework/scamera_sdk_util.jar) is not there. It builds the vendor keys with
 * the public key constructors of the Android camera2 API (API 29 and later).
 */
package com.microblink.camera.hardware.camera.camera2.samsung.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

final class KeyMakerEmbed {

    private KeyMakerEmbed() {
    }

    /**
     * @param version key maker version (1)
     * @param args    {name, value type (a Class), kind: 0 characteristics, 1 request, 2 result}
     * @return the key
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object createKey(int version, Object[] args) {
        String name = (String) args[0];
        Class type = (Class) args[1];
        int kind = (Integer) args[2];
        switch (kind) {
            case 0:
                return new CameraCharacteristics.Key(name, type);
            case 1:
                return new CaptureRequest.Key(name, type);
            case 2:
                return new CaptureResult.Key(name, type);
            default:
                throw new IllegalArgumentException("Unknown key kind " + kind);
        }
    }
}
