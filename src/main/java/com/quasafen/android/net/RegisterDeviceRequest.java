/*
 * Sends a device registration record to the service's registerDiscoveryEmail call and reads back a
 * success flag and a list of MerchantAccount entries. The constructor builds the body itself and
 * normalises login state, birth date and gender. A second email value is kept outside the body and
 * passed as the call's first argument.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.MerchantAccount;

import java.util.List;

import retrofit2.Call;

public class RegisterDeviceRequest extends ApiRequest<RegisterDeviceRequest.RegisterDeviceBody, RegisterDeviceRequest.RegisterDeviceResponse> {
    private String email;

    /**
     * email goes into the body and email2 is the value handed to registerDiscoveryEmail; nothing
     * requires the two to match.
     */
    public RegisterDeviceRequest(int deviceId, String email, int storeId, boolean isLoggedIn, boolean isRegistration, String dob, String gender, String zipCode, String email2) {
        super(new RegisterDeviceBody(deviceId, email, storeId, isLoggedIn, isRegistration, dob, gender, zipCode));
        this.email = email2;
    }

    public static class RegisterDeviceBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("Email")
        private String email;

        @SerializedName("LoginStatus")
        private int loginStatus;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("IsRegistration")
        private boolean isRegistration;

        @SerializedName("DOB")
        private String dateOfBirth;

        @SerializedName("Gender")
        private String gender;

        @SerializedName("ZipCode")
        private String zipCode;

        public RegisterDeviceBody(int deviceId, String email, int storeId, boolean isLoggedIn, boolean isRegistration, String dob, String gender, String zipCode) {
            this.email = email;
            this.deviceId = deviceId;
            // Logged in becomes 1 and not logged in becomes 2, so 0 is never sent.
            this.loginStatus = isLoggedIn ? 1 : 2;
            this.storeId = storeId;
            // The vendor id is always 4 for this body, and no parameter can change it.
            this.discoveryVendorId = 4;
            this.isRegistration = isRegistration;
            // A null birth date is sent as an empty string rather than being left out.
            this.dateOfBirth = dob == null ? "" : dob;
            // The zip code is stored as given, so null stays null.
            this.zipCode = zipCode;
            // a missing or blank gender is sent as "n"
            this.gender = (gender == null || gender.equals(Character.valueOf((char) 0)) || gender.trim().equals("")) ? "n" : gender;
        }
    }

    public static class RegisterDeviceResponse extends ApiResponse {
        @SerializedName("Success")
        private boolean success;

        @SerializedName("MerchantDiscoveryAccounts")
        private List<MerchantAccount> merchantDiscoveryAccounts;


        @Override
        public String getStatusText() {
            return success ? "success" : "failure";
        }

        public List<MerchantAccount> getMerchantDiscoveryAccounts() {
            return merchantDiscoveryAccounts;
        }
    }

    @Override
    public Call<RegisterDeviceResponse> createCall(RPWebService webservice) {
        return webservice.registerDiscoveryEmail(this.email, getBody());
    }
}
