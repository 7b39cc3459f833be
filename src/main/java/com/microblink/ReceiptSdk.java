package com.microblink;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.microblink.camera.hardware.DeviceManager;

/**
 * The SDK's settings and the application context its services use.
 */
public final class ReceiptSdk {

    private static volatile Context applicationContext;

    /** Keeps extra frames and logs server bodies; off. */
    private static final boolean DEBUG = false;
    /** Answers every request locally (OfflineInterceptor); off. */
    private static final boolean OFFLINE = false;
    /** Refuses network use (NetworkOfflineInterceptor); off. */
    private static final boolean NETWORK_OFFLINE = false;
    /** Reads frames on the device (the native recognizer) rather than on the server; on. */
    private static final boolean ON_DEVICE_OCR = true;
    /** Reads every preview frame, not only the pictures taken; off. */
    private static final boolean CONTINUOUS_FRAMES = false;

    private ReceiptSdk() {
    }

    /**
     * Keeps the application context for the SDK's services; call it once, from the application.
     */
    public static void initialize(@NonNull Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Whether the SDK holds an accepted licence: the licence server hands out an access token only
     * for one. Without it the recognizer may not run.
     */
    public static boolean isInitialized() {
        return applicationContext != null && AccessTokenManager.getInstance().currentAccessToken() != null;
    }

    /**
     * Whether the recognizer can run here: a camera, and a processor its native library is built for.
     */
    public static boolean isRecognizerSupported(@NonNull Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && DeviceManager.isProcessorCompatible();
    }

    public static boolean onDeviceOcr() {
        return ON_DEVICE_OCR;
    }

    public static boolean continuousFrames() {
        return CONTINUOUS_FRAMES;
    }

    public static Context applicationContext() {
        return applicationContext;
    }

    public static boolean debug() {
        return DEBUG;
    }

    public static boolean offline() {
        return OFFLINE;
    }

    public static boolean networkOffline() {
        return NETWORK_OFFLINE;
    }

    /**
     * Key of the places API; none is configured.
     */
    public static String googleApiKey() {
        return null;
    }

    public static String packageName(@NonNull Context context) {
        return context.getPackageName();
    }
}
