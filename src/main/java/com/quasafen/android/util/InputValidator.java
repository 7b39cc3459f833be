package com.quasafen.android.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks what the user typed on the registration screens before it goes to the server.
 */
public class InputValidator {
    // A US ZIP code: five digits, optionally followed by "-" and four more (ZIP+4).
    private static final Pattern ZIP_CODE = Pattern.compile("\\d{5}(-\\d{4})?");

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidZipCode(String zipCode) {
        return zipCode != null && ZIP_CODE.matcher(zipCode.trim()).matches();
    }
}
