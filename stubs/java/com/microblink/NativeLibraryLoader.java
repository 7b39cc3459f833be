package com.microblink;

import com.microblink.internal.Logger;

/**
 * Stand-in for the loader of the SDK's native recognizer library (edge detection, filters, asset
 * access from native code), which can't be had here. Nothing is loaded; code that only needs the
 * library loaded goes on, and code that needs it working is told it is missing.
 */
public final class NativeLibraryLoader {

    private static final String TAG = "NativeLibraryLoader";

    private NativeLibraryLoader() {
    }

    public static void loadNativeLibrary() {
        Logger.w(TAG, "the native recognizer library is not available");
    }

    /**
     * Throws, as the library is never loaded.
     */
    public static void ensureNativeLibraryLoaded() {
        throw new UnsatisfiedLinkError("the native recognizer library is not available");
    }
}
