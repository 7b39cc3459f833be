package com.quasafen.android.util;

/**
 * Text checks shared by the screens.
 */
public class FormatUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
