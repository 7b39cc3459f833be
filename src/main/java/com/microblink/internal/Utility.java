package com.microblink.internal;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.io.Closeable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small helpers shared by the SDK.
 */
public final class Utility {

    private static final String TAG = "Utility";

    private static final Gson GSON = new Gson();

    private Utility() {
    }

    /**
     * Equal when both are null or the first equals the second.
     */
    public static boolean areObjectsEqual(@Nullable Object first, @Nullable Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNullOrEmpty(@Nullable Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    /**
     * The first item, or null for a null or empty list.
     */
    @Nullable
    public static <T> T getFirst(@Nullable List<T> values) {
        return isNullOrEmpty(values) ? null : values.get(0);
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void closeable(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    }

    public static Gson gson() {
        return GSON;
    }

    /**
     * The key the remote recognizer's token is encrypted with is the vendor's secret and can't be
     * had here, so asking for it fails; LinuxServiceImpl reports that as its error response.
     */
    public static String linuxToken() {
        throw new UnsupportedOperationException("the remote recognizer's key is not available");
    }
}
