/*
 * Sends an email, a store id and a user name, with no body, to the service's deleteDiscoveryEmail
 * call and reads a single Success flag back.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class PasswordResetRequest extends ApiRequest<Void, PasswordResetRequest.PasswordResetResponse> {
    private String email;
    private int storeId;
    private String userName;

    public PasswordResetRequest(String email, int storeId, String userName) {
        super(null);
        this.email = email;
        this.storeId = storeId;
        this.userName = userName;
    }

    @Override
    public Call<PasswordResetResponse> createCall(RPWebService webservice) {
        return webservice.deleteDiscoveryEmail(this.email, this.storeId, this.userName);
    }

    public static class PasswordResetResponse extends ApiResponse {
        @SerializedName("Success")
        private boolean success;

        @Override
        public boolean isSuccess() {
            // Returns the flag directly instead of using the inherited status-text comparison;
            // both give the same answer because getStatusText maps true to "success".
            return this.success;
        }

        @Override
        public String getStatusText() {
            return success ? "success" : "failure";
        }
    }
}
