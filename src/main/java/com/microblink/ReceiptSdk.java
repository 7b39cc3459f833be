package com.microblink;

import android.content.Context;
import android.support.annotation.NonNull;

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

    private ReceiptSdk() {
    }

    /**
     * Keeps the application context for the SDK's services; call it once, from the application.
     */
    public static void initialize(@NonNull Context context) {
        applicationContext = context.getApplicationContext();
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
