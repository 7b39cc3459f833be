package com.microblink.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.microblink.ReceiptSdk;

/**
 * Preconditions of the SDK's calls.
 */
public final class Validate {

    private Validate() {
    }

    /**
     * Throws when ReceiptSdk.initialize has not given the SDK its context.
     */
    public static void sdkInitialized() {
        if (ReceiptSdk.applicationContext() == null) {
            throw new IllegalStateException("The SDK has not been initialized; call ReceiptSdk.initialize(context) first.");
        }
    }

    public static void notNull(@Nullable Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * Whether the app may write to external storage; when it may not and throwIfMissing is set,
     * throws SecurityException.
     */
    public static boolean hasWriteExternalStoragePermissions(Context context, boolean throwIfMissing) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted && throwIfMissing) {
            throw new SecurityException("WRITE_EXTERNAL_STORAGE permission is missing");
        }
        return granted;
    }

    /**
     * False also when there is no context to ask.
     */
    public static boolean hasInternetPermissions(@Nullable Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }
}
