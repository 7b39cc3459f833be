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
    private static final String BLINK_CAMERA_ENABLED = "blink_camera_enabled";
    private static final String SHOW_CAMERA_INSTRUCTIONS = "show_camera_instructions";
    private static final String ALIGN_HINT_COUNT = "align_hint_count";
    private static final String CHECK_PHOTO_HINT_COUNT = "check_photo_hint_count";
    private static final String SWIPE_HINT_COUNT = "swipe_hint_count";
    private static final String CAMERA_PARAMS_READ = "camera_params_read";
    private static final String CAMERA_PARAMS_APPLIED = "camera_params_applied";
    private static final String BLINK_TUTORIAL_STEP = "blink_tutorial_step";
    private static final String SINGLE_SNAP_POPUP_SHOWN = "single_snap_popup_shown";
    private static final String MULTIPLE_SNAPS_POPUP_SHOWN = "multiple_snaps_popup_shown";
    private static final String EMAIL = "email";
    private static final String GENDER = "gender";
    private static final String SAVED_CARD_TOKEN = "saved_card_token";
    private static final String CARDS_VISIBLE = "cards_visible";
    private static final String FIRST_CARDS_VISIT = "first_cards_visit";
    private static final String GATE_DISMISSED = "gate_dismissed";
    private static final String SAVED_TICKET_REQUESTS = "saved_ticket_requests";
    /** JPEG quality of a sent photo when the service gave no compression ratio. */
    private static final int DEFAULT_PHOTO_QUALITY = 80;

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

    /**
     * The e-mail the user registered with; null forgets it.
     */
    public void saveEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    /**
     * The gender picked on the registration form: 'M', 'F', or 0 for none.
     */
    public void setGender(char gender) {
        preferences.edit().putString(GENDER, gender == 0 ? null : String.valueOf(gender)).apply();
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
     * JPEG quality of the photos sent: the compression ratio of the service's capture options.
     */
    public int getPhotoQuality() {
        return preferences.getInt(COMPRESSION_RATIO, DEFAULT_PHOTO_QUALITY);
    }

    /**
     * Whether the receipt recognizer's camera may be used (when the SDK allows it); on unless
     * turned off.
     */
    public boolean isBlinkCameraEnabled() {
        return preferences.getBoolean(BLINK_CAMERA_ENABLED, true);
    }

    public boolean shouldShowCameraInstructions() {
        return preferences.getBoolean(SHOW_CAMERA_INSTRUCTIONS, true);
    }

    public void setShowCameraInstructions(boolean show) {
        preferences.edit().putBoolean(SHOW_CAMERA_INSTRUCTIONS, show).apply();
    }

    public int getAlignHintCount() {
        return preferences.getInt(ALIGN_HINT_COUNT, 0);
    }

    public void incrementAlignHintCount() {
        increment(ALIGN_HINT_COUNT);
    }

    public int getCheckPhotoHintCount() {
        return preferences.getInt(CHECK_PHOTO_HINT_COUNT, 0);
    }

    public void incrementCheckPhotoHintCount() {
        increment(CHECK_PHOTO_HINT_COUNT);
    }

    public int getSwipeHintCount() {
        return preferences.getInt(SWIPE_HINT_COUNT, 0);
    }

    public void incrementSwipeHintCount() {
        increment(SWIPE_HINT_COUNT);
    }

    /**
     * Counts the camera parameter reads that succeeded.
     */
    public void onCameraParamsRead() {
        increment(CAMERA_PARAMS_READ);
    }

    /**
     * Counts the camera parameter changes that succeeded.
     */
    public void onCameraParamsApplied() {
        increment(CAMERA_PARAMS_APPLIED);
    }

    /**
     * The next recognizer camera tutorial popup to show (0 to 3; 4 once all were shown).
     */
    public int getBlinkTutorialStep() {
        return preferences.getInt(BLINK_TUTORIAL_STEP, 0);
    }

    public void setBlinkTutorialStep(int step) {
        preferences.edit().putInt(BLINK_TUTORIAL_STEP, step).apply();
    }

    public boolean isSingleSnapPopupShown() {
        return preferences.getBoolean(SINGLE_SNAP_POPUP_SHOWN, false);
    }

    public void setSingleSnapPopupShown(boolean shown) {
        preferences.edit().putBoolean(SINGLE_SNAP_POPUP_SHOWN, shown).apply();
    }

    public boolean isMultipleSnapsPopupShown() {
        return preferences.getBoolean(MULTIPLE_SNAPS_POPUP_SHOWN, false);
    }

    public void setMultipleSnapsPopupShown(boolean shown) {
        preferences.edit().putBoolean(MULTIPLE_SNAPS_POPUP_SHOWN, shown).apply();
    }

    private void increment(String key) {
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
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

    /**
     * The last card token the service gave (init data's CardToken); null if none yet.
     */
    public String getSavedCardToken() {
        return preferences.getString(SAVED_CARD_TOKEN, null);
    }

    public void setSavedCardToken(String cardToken) {
        preferences.edit().putString(SAVED_CARD_TOKEN, cardToken).apply();
    }

    public void setCardsVisible(boolean visible) {
        preferences.edit().putBoolean(CARDS_VISIBLE, visible).apply();
    }

    /**
     * True until the home cards have been left once.
     */
    public boolean isFirstCardsVisit() {
        return preferences.getBoolean(FIRST_CARDS_VISIT, true);
    }

    public void setFirstCardsVisit(boolean firstVisit) {
        preferences.edit().putBoolean(FIRST_CARDS_VISIT, firstVisit).apply();
    }

    /**
     * Whether the user dismissed the rewards tab's registration gate.
     */
    public boolean isGateDismissed() {
        return preferences.getBoolean(GATE_DISMISSED, false);
    }

    public void setGateDismissed(boolean dismissed) {
        preferences.edit().putBoolean(GATE_DISMISSED, dismissed).apply();
    }

    /**
     * The helpdesk tickets written while offline, as a JSON list of requests; null when none.
     */
    public String getSavedTicketRequests() {
        return preferences.getString(SAVED_TICKET_REQUESTS, null);
    }

    public void setSavedTicketRequests(String requests) {
        preferences.edit().putString(SAVED_TICKET_REQUESTS, requests).apply();
    }

    // Scraping: the downloaded script version per merchant, per-account scrape data keyed by the
    // account's unique key, and the session number sent to the scripts.

    public int getSessionId() {
        String token = getSessionToken();
        return token == null ? 0 : token.hashCode();
    }

    public Integer getScriptVersion(int merchantId) {
        String key = "script_version_" + merchantId;
        return preferences.contains(key) ? preferences.getInt(key, 0) : null;
    }

    public void setScriptVersion(int merchantId, int version) {
        preferences.edit().putInt("script_version_" + merchantId, version).apply();
    }

    public long getLastScrapeTime(String uniqueKey) {
        return preferences.getLong("last_scraped_" + uniqueKey, 0);
    }

    public void setLastScrapeTime(String uniqueKey, long time) {
        preferences.edit().putLong("last_scraped_" + uniqueKey, time).apply();
    }

    public void setCookies(String uniqueKey, String cookies) {
        preferences.edit().putString("cookies_" + uniqueKey, cookies).apply();
    }

    public int getScrapeState(String uniqueKey) {
        return preferences.getInt("scrape_state_" + uniqueKey, 0);
    }

    public void setScrapeState(String uniqueKey, int state) {
        preferences.edit().putInt("scrape_state_" + uniqueKey, state).apply();
    }

    public void clearScrapeState(String uniqueKey) {
        preferences.edit().remove("scrape_state_" + uniqueKey).apply();
    }

    public String getUserAgentTier1(String key) {
        return preferences.getString("user_agent_t1_" + key, null);
    }

    public void setUserAgentTier1(String key, String userAgent) {
        preferences.edit().putString("user_agent_t1_" + key, userAgent).apply();
    }

    public String getUserAgentTier23(String key) {
        return preferences.getString("user_agent_t23_" + key, null);
    }

    public void setUserAgentTier23(String key, String userAgent) {
        preferences.edit().putString("user_agent_t23_" + key, userAgent).apply();
    }

    public void setBatchConcurrentDownloads(String key, int count) {
        preferences.edit().putInt("batch_downloads_" + key, count).apply();
    }

    public void setBatchDownloadSpeedLimit(String key, int limit) {
        preferences.edit().putInt("batch_speed_" + key, limit).apply();
    }

    public void setUploadingMegabytesThreshold(String key, int megabytes) {
        preferences.edit().putInt("upload_threshold_" + key, megabytes).apply();
    }

    public String getScraperStorage(String key) {
        return preferences.getString("scraper_storage_" + key, null);
    }

    public void setScraperStorage(String key, String storage) {
        preferences.edit().putString("scraper_storage_" + key, storage).apply();
    }

    // The tier-2/3 download pipeline: where it stopped (status 0-4, item index), its batch size
    // and its stored entries.

    public void setScrapeIndex(int index) {
        preferences.edit().putInt("scrape_index", index).apply();
    }

    public int getBatchSize() {
        return preferences.getInt("scrape_batch_size", 10);
    }

    public int getDownloadControllerStatus() {
        return preferences.getInt("download_controller_status", 0);
    }

    public void setStatus(int status) {
        preferences.edit().putInt("download_controller_status", status).apply();
    }

    public String getDownloadEntries() {
        return preferences.getString("download_entries", null);
    }

    public void setDownloadEntries(String json) {
        preferences.edit().putString("download_entries", json).apply();
    }

    public void resetScrape() {
        preferences.edit().remove("scrape_index").remove("download_entries").apply();
    }

    // Linking merchant accounts: accounts signed in but not yet known to the service, the last
    // linked web-shop account, and the flags that make a sign-in run a full import.

    public void addPendingAccount(int accountId) {
        Set<String> ids = new HashSet<>(preferences.getStringSet("pending_accounts", new HashSet<String>()));
        ids.add(String.valueOf(accountId));
        preferences.edit().putStringSet("pending_accounts", ids).apply();
    }

    public void setMerchantAccountId(int accountId) {
        preferences.edit().putInt("merchant_account_id", accountId).apply();
    }

    public boolean isSetupRequired() {
        return preferences.getBoolean("setup_required", false);
    }

    public boolean isVerificationForced() {
        return preferences.getBoolean("verification_forced", false);
    }
}
