package com.microblink;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.microblink.internal.Logger;

/**
 * AssetManagerProvider connects Java AssetManager with
 * JNI AssetManager and enables reading of the asset files
 * from within the native code.
 *
 * Use AssetManagerProvider#getInstance() method to get the instance of this
 * class.
 */
public final class AssetManagerProvider {

    private static final String TAG = "AssetManagerProvider";

    /**
     * Double-checked locking: the volatile instance makes the constructed object visible to other
     * threads, and the second read under the lock keeps two threads from each creating one.
     */
    public static AssetManagerProvider getInstance() {
        AssetManagerProvider result = instance;
        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    instance = result = new AssetManagerProvider();
                }
            }
        }
        return result;
    }

    /**
     * Releases the native side if the caller never called release; release is a no-op when nothing
     * is loaded.
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        AssetManagerProvider.this.release();
    }

    /**
     * Initializes AssetManager that enables reading of the APK assets
     * from within the native code.
     *
     * @param context - context of this application
     */
    public final void prepare(@NonNull final Context context) {
        // Native initialization runs once while nativeLoaded is set; release clears the flag, so a
        // later prepare initializes again.
        if (!nativeLoaded) {
            NativeLibraryLoader.ensureNativeLibraryLoaded();
            nativeInitialize(context.getAssets());
            nativeLoaded = true;
        }
    }

    /**
     * Performs cleanup of native AssetManager. Should be called
     * when AssetManager is no longer needed by the SDK.
     */
    public final void release() {
        // A failure in native termination is only logged, and the flag is cleared either way, so a
        // later prepare starts fresh.
        if (nativeLoaded) {
            try {
                nativeTerminate();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
            nativeLoaded = false;
        }
    }

    /** native initialization method. */
    private static native void nativeInitialize(@NonNull AssetManager assetManager);
    /** native termination method. */
    private static native void nativeTerminate();

    private static final Object lock = new Object();
    private volatile boolean nativeLoaded = false;

    private static volatile AssetManagerProvider instance = null;

    static {
        // Loads the native library when the class is first loaded, before any native method here
        // can be called.
        NativeLibraryLoader.loadNativeLibrary();
    }
}
