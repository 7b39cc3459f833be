package com.microblink;

import android.support.annotation.Nullable;

/**
 * Null-safe access to the values of recognized types.
 */
public final class TypeValueUtils {

    private TypeValueUtils() {
    }

    /**
     * The string, or null when there is none.
     */
    @Nullable
    public static String value(@Nullable StringType type) {
        return type != null ? type.value() : null;
    }

    /**
     * The number, or 0 when there is none.
     */
    public static float value(@Nullable FloatType type) {
        return type != null ? type.value() : 0f;
    }

    public static StringType valueOf(String value, float confidence) {
        return new StringType(value, confidence);
    }
}
