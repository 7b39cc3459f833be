package com.quasafen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The app's stored settings and session: the device's UUID (made once), the numeric device id and
 * the session token the service gave it, and the camera's capture options.
 */
public class AppPreferences {
    private static final String FILE = "app_preferences";
    private static final String DEVICE_UUID = "device_uuid";
    private static final String DEVICE_ID = "device_id";
    private static final String SESSION_TOKEN = "session_token";
    private static final String CAPTURE_OPTIONS_ENABLED = "capture_options_enabled";
    private static final String REGION_OF_INTEREST = "region_of_interest";
    private static final String COMPRESSION_RATIO = "compression_ratio";
    private static final String NOTIFICATION_IDS = "notification_ids";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getDeviceUUID() {
        String uuid = preferences.getString(DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * The numeric DeviceID the service gave this device; 0 before the first init.
     */
    public int getDeviceId() {
        return preferences.getInt(DEVICE_ID, 0);
    }

    public void setDeviceId(int deviceId) {
        preferences.edit().putInt(DEVICE_ID, deviceId).apply();
    }

    public String getSessionToken() {
        return preferences.getString(SESSION_TOKEN, null);
    }

    public void setSessionToken(String sessionToken) {
        preferences.edit().putString(SESSION_TOKEN, sessionToken).apply();
    }

    /**
     * Forgets the session token; the next init starts a new session.
     */
    public void clearSession() {
        preferences.edit().remove(SESSION_TOKEN).apply();
    }

    public void setCaptureOptionsEnabled(boolean enabled) {
        preferences.edit().putBoolean(CAPTURE_OPTIONS_ENABLED, enabled).apply();
    }

    public String getRegionOfInterest() {
        return preferences.getString(REGION_OF_INTEREST, null);
    }

    public void setRegionOfInterest(String regionOfInterest) {
        preferences.edit().putString(REGION_OF_INTEREST, regionOfInterest).apply();
    }

    public void setCompressionRatio(int compressionRatio) {
        preferences.edit().putInt(COMPRESSION_RATIO, compressionRatio).apply();
    }

    /**
     * The ids of the system notifications posted and not yet removed.
     */
    public Set<String> getNotificationIds() {
        return new HashSet<>(preferences.getStringSet(NOTIFICATION_IDS, new HashSet<String>()));
    }

    public void addNotificationId(int id) {
        Set<String> ids = getNotificationIds();
        ids.add(String.valueOf(id));
        preferences.edit().putStringSet(NOTIFICATION_IDS, ids).apply();
    }

    public void clearNotificationIds() {
        preferences.edit().remove(NOTIFICATION_IDS).apply();
    }
}
