package com.jalvibex.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvibex.library.crash.CrashSignatures;

/**
 * The library's persisted state, kept in its own SharedPreferences file.
 */
public class Storage {

    private static final String KEY_CRASH_SIGNATURES = "crash_signatures";

    private final SharedPreferences preferences;

    Storage(Context context) {
        preferences = context.getSharedPreferences("jalvibex", Context.MODE_PRIVATE);
    }

    public CrashSignatures loadCrashSignatures() {
        return CrashSignatures.fromJson(preferences.getString(KEY_CRASH_SIGNATURES, null));
    }

    public void saveCrashSignatures(CrashSignatures signatures) {
        preferences.edit().putString(KEY_CRASH_SIGNATURES, signatures.toJsonObject().toString()).apply();
    }
}
