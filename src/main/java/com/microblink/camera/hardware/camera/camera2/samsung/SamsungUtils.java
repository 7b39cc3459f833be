/*
 * Detects Samsung hardware by matching "Samsung", ignoring case, against the build brand or
 * manufacturer; it returns false if either value is null.
 */
package com.microblink.camera.hardware.camera.camera2.samsung;

import android.os.Build;

public class SamsungUtils {

    public static boolean isSamsungDevice() {
        return Build.BRAND != null && Build.MANUFACTURER != null &&
                (Build.BRAND.compareToIgnoreCase("Samsung") == 0 ||
                Build.MANUFACTURER.compareToIgnoreCase("Samsung") == 0);
    }
}
