package com.microblink.camera.hardware;

import android.content.Context;
import android.os.Build;

import com.microblink.camera.hardware.camera.camera1.strategy.CameraStrategy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Facts about the device that the camera managers need: its context, its camera quirks and its
 * processor. No device here is known to have camera quirks, so the quirk questions give the
 * answers of a device that follows the camera APIs: triggers are sent for focusing, metering and
 * phase autofocus work, Camera2 may be used, there is no special preview size and zoom levels are
 * used as given.
 */
public class DeviceManager {

    /**
     * ABIs the SDK's native library is built for.
     */
    private static final List<String> SUPPORTED_ABIS = Arrays.asList("arm64-v8a", "armeabi-v7a", "x86_64", "x86");

    private static final String MAX_FREQUENCY_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private final Context mContext;

    /**
     * @param context any context; its application context is kept
     * @param analyze kept for callers; the answers below do not depend on it
     */
    public DeviceManager(Context context, boolean analyze) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True when the device decides by itself when to focus, so no autofocus trigger is sent.
     */
    public boolean isFocusTriggerTheRightWay() {
        return false;
    }

    /**
     * Special preview size for the back camera, or null when the normal choice works.
     */
    public CameraStrategy.PreviewSize getOptimalBackFacingPreviewSize() {
        return null;
    }

    /**
     * Special preview size for the front camera, or null when the normal choice works.
     */
    public CameraStrategy.PreviewSize getOptimalFrontFacingPreviewSize() {
        return null;
    }

    public boolean isMeteringAreaBuggy() {
        return false;
    }

    /**
     * Zoom level (0 to 1) corrected for the device's zoom behaviour.
     */
    public float adjustZoomLevel(float zoomLevel) {
        return zoomLevel;
    }

    public boolean isPhaseAutofocusBuggy() {
        return false;
    }

    public boolean isForceUseLegacyCameraAPI() {
        return false;
    }

    /**
     * Manufacturer, model, device name and Android version, for logs.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), Android "
                + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * The device's preferred ABI.
     */
    public static String getProcessorABI() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /**
     * Maximum frequency of the first CPU core in kHz, or -1 when the system does not tell it.
     */
    public static long getMaxCPUFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQUENCY_FILE))) {
            String line = reader.readLine();
            return line != null ? Long.parseLong(line.trim()) : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * True when the device runs one of the ABIs the SDK's native library is built for.
     */
    public static boolean isProcessorCompatible() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                if (SUPPORTED_ABIS.contains(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
