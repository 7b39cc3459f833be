package com.quasafen.android.util;

/**
 * Small checks on text.
 */
public class FormatUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
