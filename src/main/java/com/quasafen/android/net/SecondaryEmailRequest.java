package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

/**
 * Adds a secondary e-mail address to the user's account.
 */
public class SecondaryEmailRequest extends ApiRequest<SecondaryEmailRequest.SecondaryAddressBody, SecondaryEmailRequest.SecondaryAddressBody> {
    private final String subwayToken;

    public SecondaryEmailRequest(int deviceId, String email, String secondaryEmail, String subwayToken) {
        super(new SecondaryAddressBody(deviceId, email, secondaryEmail));
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<SecondaryAddressBody> createCall(RPWebService service) {
        return service.addSecondaryEmail(subwayToken, getBody());
    }

    public static class SecondaryAddressBody extends ApiResponse {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("Email")
        private String email;

        @SerializedName("SecondaryEmail")
        private String secondaryEmail;

        @SerializedName("Status")
        private String status;

        SecondaryAddressBody(int deviceId, String email, String secondaryEmail) {
            this.deviceId = deviceId;
            this.email = email;
            this.secondaryEmail = secondaryEmail;
        }

        @Override
        public String getStatusText() {
            return status;
        }
    }
}
