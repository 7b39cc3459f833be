package com.quasafen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the linked accounts' passwords are kept on the device: the keystore-encrypted ones by
 * account key, and those an older version stored (legacy encryption) until they are migrated.
 */
public class AccountStorage {
    private static final String FILE = "account_storage";
    private static final String ENCRYPTED = "encrypted_password_";
    private static final String LEGACY = "password_";

    private final SharedPreferences preferences;

    public AccountStorage(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getLegacyPassword(String key) {
        return preferences.getString(LEGACY + key, null);
    }

    public void removeLegacyPassword(String key) {
        preferences.edit().remove(LEGACY + key).apply();
    }

    public String getEncryptedPassword(String key) {
        return preferences.getString(ENCRYPTED + key, null);
    }

    public void putEncryptedPassword(String key, String encryptedPassword) {
        preferences.edit().putString(ENCRYPTED + key, encryptedPassword).apply();
    }

    public void removeEncryptedPassword(String key) {
        preferences.edit().remove(ENCRYPTED + key).apply();
    }
}
