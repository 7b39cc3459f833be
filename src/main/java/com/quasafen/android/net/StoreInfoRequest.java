/*
 * Requests store details for a user by posting a StoreInfoBody to the service's getStoreInfo call,
 * with the user name passed alongside the body. Three constructors feed one static builder: the
 * first takes the birth date as a ready string, the other two format a Date, and only the last
 * supplies a black box value. The reply carries a success flag, error text, store name, URL, image
 * path, support and re-association flags, an email type, and a script URL whose version text is
 * turned into an int.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public class StoreInfoRequest extends ApiRequest<StoreInfoRequest.StoreInfoBody, StoreInfoRequest.StoreInfoResponse> {

    private String userName;

    /**
     * The dob string is sent as given, and the black box is always null here, which the body turns
     * into an empty string.
     */
    public StoreInfoRequest(String emailAddress, int deviceId, boolean isRegistration, String dob, String gender, String updateEmail, String zipCode, String userName) {
        super(buildBody(emailAddress, deviceId, isRegistration, dob, gender, updateEmail, zipCode, null));
        this.userName = userName;
    }

    // only month and year of the birth date are sent
    public StoreInfoRequest(String emailAddress, int deviceId, boolean isRegistration, Date dateOfBirth, String gender, String updateEmail, String zipCode, String userName) {
        // The Date is formatted by a new US-locale SimpleDateFormat on each call, in the default
        // time zone. The month is zero-padded and the day is always 01, so any day in the seventh
        // month gives "07/01/" followed by the four-digit year.
        super(buildBody(emailAddress, deviceId, isRegistration, dateOfBirth == null ? null : new SimpleDateFormat("MM/01/yyyy", Locale.US).format(dateOfBirth), gender, updateEmail, zipCode, null));
        this.userName = userName;
    }

    public StoreInfoRequest(String emailAddress, int deviceId, boolean isRegistration, Date dateOfBirth, String gender, String updateEmail, String zipCode, String username, String blackBox) {
        // Formats the date the same way as the previous constructor but passes the black box
        // through, so it reaches the body only when isRegistration is true and the value is
        // non-null.
        super(buildBody(emailAddress, deviceId, isRegistration, dateOfBirth == null ? null : new SimpleDateFormat("MM/01/yyyy", Locale.US).format(dateOfBirth), gender, updateEmail, zipCode, blackBox));
        this.userName = username;
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static StoreInfoBody buildBody(String emailAddress, int deviceId, boolean isRegistration, String dob, String gender, String updateEmail, String zipCode, String blackBox) {
        return new StoreInfoBody(emailAddress, deviceId, isRegistration, dob, gender, updateEmail, zipCode, blackBox);
    }

    @Override
    public Call<StoreInfoResponse> createCall(RPWebService webService) {
        return webService.getStoreInfo(this.userName, getBody());
    }

    public static class StoreInfoResponse extends ApiResponse {

        @SerializedName("Success")
        private boolean success;

        @SerializedName("ErrorText")
        private String errorText;

        @SerializedName("ImagePath")
        private String imagePath;

        @SerializedName("IsSupported")
        private boolean isSupported;

        @SerializedName("Name")
        private String name;

        @SerializedName("URL")
        private String url;

        @SerializedName("EmailType")
        private int emailType;

        @SerializedName("PossibleReAssociation")
        private boolean possibleReAssociation;

        @SerializedName("ScrapeJSURL")
        private String scrapeJsUrl;

        @SerializedName("ScrapeJSVersion")
        private String scrapeJsVersion;

        public String getScrapeJsUrl() {
            return scrapeJsUrl;
        }

        public int getScrapeJsVersion() {
            // An empty version gives 0; any other text is parsed, so "12" gives 12, while null or
            // non-numeric text throws NumberFormatException.
            if ("".equals(scrapeJsVersion)) {
                return 0;
            }
            return Integer.parseInt(scrapeJsVersion);
        }

        public String getErrorText() {
            return errorText;
        }

        public String getImagePath() {
            return imagePath;
        }

        public boolean isSupported() {
            return isSupported;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public int getEmailType() {
            return emailType;
        }

        public boolean isPossibleReAssociation() {
            return possibleReAssociation;
        }

        @Override
        public String getStatusText() {
            // Built from the overridden isSuccess(), which returns the Success field directly.
            return isSuccess() ? "success" : "failure";
        }

        @Override
        public boolean isSuccess() {
            return success;
        }
    }

    public static class StoreInfoBody {
        @SerializedName("EmailAddress")
        private String emailAddress;

        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("IsRegistration")
        private boolean isRegistration;

        @SerializedName("DOB")
        private String dateOfBirth;

        @SerializedName("UpdateEmail")
        private String updateEmail;

        @SerializedName("Gender")
        private String gender;

        @SerializedName("ZipCode")
        private String zipCode;

        @SerializedName("BlackBox")
        private String blackBox;

        public StoreInfoBody(String emailAddress, int deviceId, boolean isRegistration, String dob, String gender, String updateEmail, String zipCode, String blackBox) {
            this.emailAddress = emailAddress;
            this.deviceId = deviceId;
            this.isRegistration = isRegistration;
            // A null dob or updateEmail is sent as an empty string rather than being left out.
            this.dateOfBirth = dob == null ? "" : dob;
            this.updateEmail = updateEmail == null ? "" : updateEmail;
            // A null or whitespace-only gender becomes "n"; any other value passes through
            // unchanged, including surrounding spaces.
            this.gender = (gender == null || gender.trim().equals("")) ? "n" : String.valueOf(gender);
            this.zipCode = zipCode;
            // the black box is only sent on registration
            this.blackBox = (blackBox == null || !isRegistration) ? "" : blackBox;
        }
    }
}
