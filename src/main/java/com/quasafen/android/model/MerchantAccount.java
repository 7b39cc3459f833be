package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

/**
 * A web-mail or web-shop account the user linked, as the service lists it: which merchant, the
 * user name, its discovery status, the scraper script to run for it and the limits of its scrape.
 */
public class MerchantAccount {
    @SerializedName("MerchantName")
    private String merchantName;

    @SerializedName("AccountType")
    private int accountType;

    @SerializedName("AccountID")
    private int accountId;

    @SerializedName("StoreID")
    private int merchantId;

    @SerializedName("UserName")
    private String username;

    @SerializedName("Status")
    private int status;

    @SerializedName("DiscoveryStatusID")
    private int discoveryStatus;

    @SerializedName("LastUpdated")
    private Date lastUpdated;

    @SerializedName("NextScrapeTime")
    private Date nextScrapeTime;

    @SerializedName("ScrapeJSURL")
    private String scriptUrl;

    @SerializedName("ScrapeJSVersion")
    private int scrapeJsVersion;

    @SerializedName("Enabled")
    private boolean enabled = true;

    @SerializedName("EncryptionKey")
    private String encryptionKey;

    @SerializedName("IsLocalOnly")
    private boolean localOnly;

    @SerializedName("Metadata")
    private Map<String, String> metadata;

    @SerializedName("Tier1Limit")
    private Integer tier1Limit;

    @SerializedName("Tier1Disabled")
    private boolean tier1Disabled;

    @SerializedName("Tier2Settings")
    private Map<String, Object> tier2Settings;

    @SerializedName("ThrottleMinutes")
    private int throttleMinutes;

    @SerializedName("DateCutOff")
    private Date dateCutOff;

    public String getMerchantName() {
        return merchantName;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getId() {
        return accountId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The address of a web-mail account is its user name. */
    public String getEmail() {
        return username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDiscoveryStatus() {
        return discoveryStatus;
    }

    public void setDiscoveryStatus(int discoveryStatus) {
        this.discoveryStatus = discoveryStatus;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Date getNextScrapeTime() {
        return nextScrapeTime;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setJsUrl(String jsUrl) {
        this.scriptUrl = jsUrl;
    }

    public int getScrapeJsVersion() {
        return scrapeJsVersion;
    }

    public void setJsVersion(int jsVersion) {
        this.scrapeJsVersion = jsVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public Integer getTier1Limit() {
        return tier1Limit;
    }

    public boolean isTier1Disabled() {
        return tier1Disabled;
    }

    public Map<String, Object> getTier2Settings() {
        return tier2Settings;
    }

    public int getThrottleMinutes() {
        return throttleMinutes;
    }

    public Date getDateCutOff() {
        return dateCutOff;
    }

    /**
     * The key of this account's stored data (password, scrape state, scraper storage): merchant
     * and user name.
     */
    public String getUniqueKey() {
        return merchantId + "_" + username;
    }

    /** A new account (not yet known to the service) is registered once it signs in. */
    public boolean needsRegistration() {
        return accountId == 0;
    }

    // The web shop's services (regular, digital, fresh): each may be switched off and has its own
    // cut-off date; tier 3 has its settings.

    @SerializedName("DiscoveryVendorID")
    private int discoveryVendorId = 4;

    @SerializedName("RegularDisabled")
    private boolean regularDisabled;

    @SerializedName("DigitalDisabled")
    private boolean digitalDisabled;

    @SerializedName("FreshDisabled")
    private boolean freshDisabled;

    @SerializedName("RegularCutOffDate")
    private Date regularCutOffDate;

    @SerializedName("DigitalCutOffDate")
    private Date digitalCutOffDate;

    @SerializedName("FreshCutOffDate")
    private Date freshCutOffDate;

    @SerializedName("Tier3Settings")
    private Map<String, Object> tier3Settings;

    public int discoveryVendorId() {
        return discoveryVendorId;
    }

    public boolean isRegularDisabled() {
        return regularDisabled;
    }

    public boolean isDigitalDisabled() {
        return digitalDisabled;
    }

    public boolean isFreshDisabled() {
        return freshDisabled;
    }

    public Date getRegularCutOffDate() {
        return regularCutOffDate;
    }

    public Date getDigitalCutOffDate() {
        return digitalCutOffDate;
    }

    public Date getFreshCutOffDate() {
        return freshCutOffDate;
    }

    public Map<String, Object> getTier3Settings() {
        return tier3Settings;
    }
}
