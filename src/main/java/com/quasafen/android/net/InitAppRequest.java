package com.quasafen.android.net;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.RPApplication;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.model.PromoCard;
import com.quasafen.android.model.feature.CameraEligibility;
import com.quasafen.android.model.feature.GameResult;

import java.util.List;

import retrofit2.Call;

/**
 * Starts (or refreshes) the app's session: the server answers with the device id, the session
 * token and the user's data. The device's UUID is read from the preferences when the request is
 * prepared.
 */
public class InitAppRequest extends ApiRequest<InitAppRequest.InitAppBody, InitAppRequest.InitAppDataSet> {
    private final boolean firstTime;
    private final String subwayToken;
    private String deviceUuid;

    public InitAppRequest(boolean isInitialDiscovery, boolean firstTime, String subwayToken) {
        super(new InitAppBody(isInitialDiscovery));
        this.firstTime = firstTime;
        this.subwayToken = subwayToken;
    }

    public InitAppRequest(boolean isInitialDiscovery, String subwayToken) {
        this(isInitialDiscovery, false, subwayToken);
    }

    @Override
    public void prepare(Context context, RPWebService service, ApiCallback<InitAppDataSet> callback) {
        deviceUuid = ((RPApplication) context.getApplicationContext()).getAppPreferences().getDeviceUUID();
        super.prepare(context, service, callback);
    }

    @Override
    public Call<InitAppDataSet> createCall(RPWebService service) {
        // No advertising id or push token exists on this build, so both go out empty.
        return service.initializeApp(deviceUuid, "", "", firstTime ? "1" : "0", subwayToken == null ? "" : subwayToken, getBody());
    }

    public static class InitAppBody {
        @SerializedName("InitialDiscovery")
        private final boolean initialDiscovery;

        InitAppBody(boolean initialDiscovery) {
            this.initialDiscovery = initialDiscovery;
        }
    }

    public static class InitAppDataSet {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("SubwayToken")
        private String subwayToken;

        @SerializedName("UserID")
        private int userId;

        @SerializedName("IsRegistered")
        private boolean registered;

        @SerializedName("IsProfileComplete")
        private boolean profileComplete;

        @SerializedName("Email")
        private String email;

        @SerializedName("Points")
        private int points;

        @SerializedName("BadgeCount")
        private int badgeCount;

        @SerializedName("RegistrationGateImage")
        private String registrationGateImage;

        @SerializedName("PrivacyPolicyUrl")
        private String privacyPolicyUrl;

        @SerializedName("TermsOfServiceUrl")
        private String termsOfServiceUrl;

        @SerializedName("FaqUrl")
        private String faqUrl;

        @SerializedName("MerchantAccounts")
        private List<MerchantAccount> merchantAccounts;

        @SerializedName("PromoCard")
        private PromoCard promoCard;

        @SerializedName("RegistrationStatus")
        private int registrationStatus;

        @SerializedName("PointsEnabled")
        private boolean pointsEnabled;

        @SerializedName("CardToken")
        private String cardToken;

        @SerializedName("Referral")
        private Referral referral;

        @SerializedName("NeedsDeviceFingerprint")
        private boolean needsDeviceFingerprint;

        @SerializedName("ReconnectAdRequired")
        private boolean reconnectAdRequired;

        @SerializedName("RegisterDiscoveryBonus")
        private String registerDiscoveryBonus;

        @SerializedName("SecondaryDiscoveryBonus")
        private String secondaryDiscoveryBonus;

        @SerializedName("YahooFaqUrl")
        private String yahooFaqUrl;

        @SerializedName("AolFaqUrl")
        private String aolFaqUrl;

        @SerializedName("DOB")
        private String dateOfBirth;

        @SerializedName("Gender")
        private String gender;

        @SerializedName("ZipCode")
        private String zipCode;

        @SerializedName("SecondaryEmails")
        private List<String> secondaryEmails;

        @SerializedName("PointsStatus")
        private PointsStatus pointsStatus;

        @SerializedName("AccountType")
        private int accountType;

        @SerializedName("AccessGranted")
        private boolean accessGranted;

        @SerializedName("SignUpBonus")
        private String signUpBonus;

        @SerializedName("SignUpPoints")
        private int signUpPoints;

        @SerializedName("HasRewards")
        private boolean hasRewards;

        @SerializedName("HasAdPoints")
        private boolean hasAdPoints;

        @SerializedName("PointsValue")
        private int pointsValue;

        @SerializedName("AmazonConnected")
        private boolean amazonConnected;

        @SerializedName("CanConnectAmazon")
        private boolean canConnectAmazon;

        @SerializedName("HasRewardPoints")
        private boolean hasRewardPoints;

        @SerializedName("SurveyPoints")
        private int surveyPoints;

        @SerializedName("RedeemConfirmRequired")
        private boolean redeemConfirmRequired;

        @SerializedName("GameResult")
        private GameResult gameResult;

        @SerializedName("CameraEligibility")
        private CameraEligibility cameraEligibility;

        /**
         * Data that carries a session (token and device id) is valid; anything else must be fetched
         * again.
         */
        public boolean isValid() {
            return subwayToken != null && !subwayToken.isEmpty() && deviceId > 0;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public String getSubwayToken() {
            return subwayToken;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isRegistered() {
            return registered;
        }

        /**
         * The user gave a complete profile (an account exists) though registration is not done.
         */
        public boolean isProfileComplete() {
            return profileComplete;
        }

        public String getEmail() {
            return email;
        }

        public int getPoints() {
            return points;
        }

        /** What the server last said the user holds (a redeem answers with it). */
        public void setPoints(int points) {
            this.points = points;
        }

        public int getBadgeCount() {
            return badgeCount;
        }

        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }

        public String getRegistrationGateImage() {
            return registrationGateImage;
        }

        public String getPrivacyPolicyUrl() {
            return privacyPolicyUrl;
        }

        public String getTermsOfServiceUrl() {
            return termsOfServiceUrl;
        }

        public String getFaqUrl() {
            return faqUrl;
        }

        public List<MerchantAccount> getMerchantAccounts() {
            return merchantAccounts;
        }

        @SerializedName("DebugInfoEnabled")
        private boolean debugInfoEnabled;

        public boolean isDebugInfoEnabled() {
            return debugInfoEnabled;
        }

        /**
         * The linked account of that merchant with that user name (case ignored), or null.
         */
        public MerchantAccount findMerchantAccount(int merchantId, String username) {
            if (merchantAccounts != null) {
                for (MerchantAccount account : merchantAccounts) {
                    if (account.getMerchantId() == merchantId && account.getUsername() != null
                            && account.getUsername().equalsIgnoreCase(username)) {
                        return account;
                    }
                }
            }
            return null;
        }

        /**
         * Forgets an account the service disconnected.
         */
        public void removeAccount(MerchantAccount account) {
            if (merchantAccounts != null) {
                merchantAccounts.remove(account);
            }
        }

        @SerializedName("DisplaySettings")
        private DisplaySettings displaySettings;

        @SerializedName("EReceiptsProcessingTime")
        private String eReceiptsProcessingTime;

        @SerializedName("EReceiptsEnabled")
        private boolean eReceiptsEnabled;

        @SerializedName("EReceiptsConnected")
        private boolean eReceiptsConnected;

        @SerializedName("EReceiptsPending")
        private boolean eReceiptsPending;

        @SerializedName("AdsEnabled")
        private boolean adsEnabled;

        /**
         * How lists show the user's receipts; null when the service sends none.
         */
        public DisplaySettings getDisplaySettings() {
            return displaySettings;
        }

        /**
         * How long imported e-receipts take to process, as text ("24 hours").
         */
        public String getEReceiptsProcessingTime() {
            return eReceiptsProcessingTime;
        }

        public boolean isEReceiptsEnabled() {
            return eReceiptsEnabled;
        }

        public boolean isEReceiptsConnected() {
            return eReceiptsConnected;
        }

        public boolean hasEReceiptsPending() {
            return eReceiptsPending;
        }

        public boolean areAdsEnabled() {
            return adsEnabled;
        }

        /**
         * Whether a registration must carry the device fingerprint (BlackBox).
         */
        public boolean needsDeviceFingerprint() {
            return needsDeviceFingerprint;
        }

        /**
         * Whether the user's connected e-mail must be connected again.
         */
        public boolean isReconnectAdRequired() {
            return reconnectAdRequired;
        }

        public String getRegisterDiscoveryBonus() {
            return registerDiscoveryBonus;
        }

        public String getSecondaryDiscoveryBonus() {
            return secondaryDiscoveryBonus;
        }

        public String getYahooFaqUrl() {
            return yahooFaqUrl;
        }

        public String getAolFaqUrl() {
            return aolFaqUrl;
        }

        /**
         * The registered user's birth date, "MM/dd/yyyy"; null or empty when not known.
         */
        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getGender() {
            return gender;
        }

        public String getZipCode() {
            return zipCode;
        }

        public List<String> getSecondaryEmails() {
            return secondaryEmails;
        }

        public PointsStatus pointsStatus() {
            return pointsStatus;
        }

        public PromoCard getPromoCard() {
            return promoCard;
        }

        public int getAccountType() {
            return accountType;
        }

        public int getRegistrationStatus() {
            return registrationStatus;
        }

        public boolean isPointsEnabled() {
            return pointsEnabled;
        }

        public String getCardToken() {
            return cardToken;
        }

        public Referral getReferral() {
            return referral;
        }

        /** False while the rewards tab keeps its registration gate up. */
        public boolean isAccessGranted() {
            return accessGranted;
        }

        public String getSignUpBonus() {
            return signUpBonus;
        }

        public int getSignUpPoints() {
            return signUpPoints;
        }

        public boolean hasRewards() {
            return hasRewards;
        }

        /** True once the e-mail bonus was given. */
        public boolean hasAdPoints() {
            return hasAdPoints;
        }

        /** The points a connected account brings. */
        public int getPointsValue() {
            return pointsValue;
        }

        public boolean isAmazonConnected() {
            return amazonConnected;
        }

        public boolean canConnectAmazon() {
            return canConnectAmazon;
        }

        /** True once the web-shop bonus was given. */
        public boolean hasRewardPoints() {
            return hasRewardPoints;
        }

        public int getSurveyPoints() {
            return surveyPoints;
        }

        /** Redeems then carry the device fingerprint. */
        public boolean isRedeemConfirmRequired() {
            return redeemConfirmRequired;
        }

        public GameResult getGameResult() {
            return gameResult;
        }

        public CameraEligibility getCameraEligibility() {
            return cameraEligibility;
        }
    }

    /**
     * The user's invitation to give friends.
     */
    public static class Referral {
        @SerializedName("Invite")
        private Invite invite;

        public Invite getInvite() {
            return invite;
        }
    }

    public static class Invite {
        @SerializedName("Link")
        private String link;

        public String getLink() {
            return link;
        }
    }

    /**
     * The points programme's state, with the item (e.g. a referral offer) it currently shows.
     */
    public static class PointsStatus {
        @SerializedName("Enabled")
        private boolean enabled;

        @SerializedName("CurrentItem")
        private PointsStatusItem currentItem;

        public boolean isEnabled() {
            return enabled;
        }

        public PointsStatusItem currentItem() {
            return currentItem;
        }
    }

    public static class PointsStatusItem {
        @SerializedName("Message")
        private String message;

        public String message() {
            return message;
        }
    }

    public static class DisplaySettings {
        @SerializedName("ShowReceiptPoints")
        private boolean showReceiptPoints;

        /**
         * Whether a receipt's row shows the points it earned.
         */
        public boolean showReceiptPoints() {
            return showReceiptPoints;
        }
    }
}
