/*
 * Supplies a per-installation random identifier kept in the default shared preferences, and
 * gathers processor details into a DeviceInfo.
 */
package com.microblink.internal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.microblink.camera.util.DeviceInformation;
import com.microblink.internal.services.license.DeviceInfo;

import java.util.UUID;

public final class DeviceHelper {

    private final static String UNIQUE_ID_KEY = "com.microblink.device.id.SECURE_DEVICE_ID";

    private final static String TAG = "DeviceHelper";

    private DeviceHelper() {
        // prevent instantiation
    }

    public static String uniqueId(@NonNull Context context) {
        try {
            String id = PreferenceManager.getDefaultSharedPreferences(context).getString(UNIQUE_ID_KEY, null);
            // A missing or empty stored id is replaced by a fresh UUID, which is written with
            // apply and saved in the background.
            if (Utility.isNullOrEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(UNIQUE_ID_KEY, id).apply();
            }
            return id;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        // Reached only when preferences fail. This UUID is not saved, so each such call returns a
        // different id.
        return UUID.randomUUID().toString();
    }

    public static DeviceInfo deviceInfo(@NonNull Context context) {
        // The processor ABI, maximum CPU frequency, core count and compatibility flag are read
        // from DeviceManager and chained onto the DeviceInfo.
        return new DeviceInfo(new DeviceInformation(context))
                .processorABI(com.microblink.camera.hardware.DeviceManager.getProcessorABI())
                .maxCPUFrequency(com.microblink.camera.hardware.DeviceManager.getMaxCPUFrequency())
                .numberOfCores(com.microblink.camera.hardware.DeviceManager.getNumberOfCores())
                .processorCompatible(com.microblink.camera.hardware.DeviceManager.isProcessorCompatible());
    }
}
