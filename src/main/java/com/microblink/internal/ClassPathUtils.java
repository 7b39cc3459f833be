/*
 * Reports whether a class with the given name can be loaded; a missing class is logged and gives
 * false.
 */
package com.microblink.internal;

import android.support.annotation.NonNull;

public final class ClassPathUtils {

    private final static String TAG = "ClassPathUtils";

    private ClassPathUtils() {
        // prevent instantiation
    }

    public static boolean isInClassPath(@NonNull String className) {
        try {
            // Loading also runs its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }
}
