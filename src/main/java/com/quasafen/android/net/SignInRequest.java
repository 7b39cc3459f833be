/*
 * Signs a user in by posting a SignInBody of device id, email, password, registration flag, birth
 * date, gender, update email and zip code to the service's signInUser call, then reads back a
 * success flag and a message. The constructor builds the body, filling defaults for missing
 * optional values. It also keeps a separate email value, which is passed to signInUser outside the
 * body.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class SignInRequest extends ApiRequest<SignInRequest.SignInBody, SignInRequest.SignInResponse> {
    private String email;


    public static class SignInBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("Email")
        private String email;

        @SerializedName("PassWord")
        private String password;

        @SerializedName("IsRegistration")
        private boolean isRegistration;

        @SerializedName("DOB")
        private String dateOfBirth;

        @SerializedName("Gender")
        private String gender;

        @SerializedName("UpdateEmail")
        private String updateEmail;

        @SerializedName("ZipCode")
        private String zipCode;

        /**
         * A null dob or updateEmail becomes an empty string, and a null or whitespace-only gender
         * becomes "n"; the zip code and password are stored untouched.
         */
        public SignInBody(int deviceId, String email, String password, boolean isRegistration, String dob, String gender, String updateEmail, String zipCode) {
            this.email = email;
            this.deviceId = deviceId;
            this.password = password;
            this.isRegistration = isRegistration;
            this.dateOfBirth = dob == null ? "" : dob;
            this.updateEmail = updateEmail == null ? "" : updateEmail;
            this.zipCode = zipCode;
            this.gender = (gender == null  ||  gender.equals(Character.valueOf((char) 0)) ||  gender.trim().equals("")) ? "n" : gender;
        }
    }

    public static class SignInResponse extends ApiResponse {
        @SerializedName("Success")
        private boolean success;

        @SerializedName("Message")
        private String message;

        @Override
        public String getStatusText() {
            // Maps the flag to the text that the inherited isSuccess() compares against.
            return success ? "success" : "failure";
        }

        public String getMessage() {
            return this.message;
        }
    }

    public SignInRequest(
            String email,
            int deviceId,
            String password,
            boolean isRegistration,
            String dob,
            String gender,
            String updateEmail,
            String zipCode,
            String email2) {
        // email goes into the body while email2 is kept for the call argument, so the two may
        // differ.
        super(new SignInBody(deviceId, email, password, isRegistration, dob, gender, updateEmail, zipCode));
        this.email = email2;
    }

    @Override
    public Call<SignInResponse> createCall(RPWebService webservice) {
        return webservice.signInUser(this.email, getBody());
    }
}
