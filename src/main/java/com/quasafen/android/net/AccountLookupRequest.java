/*
 * Builds a call with no body that hands a user name, a numeric id and a vendor string to the
 * service's deleteUserEmail method, and reads back a Success flag and a Message.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class AccountLookupRequest extends ApiRequest<Void, AccountLookupRequest.AccountLookupResponse> {
    private String userName;
    private int storeId;
    private String discoveryVendorName;

    /**
     * The deviceId argument is stored as storeId and discoveryVendorID as discoveryVendorName, and
     * null goes to the superclass because there is no body.
     */
    public AccountLookupRequest(String userName, int deviceId, String discoveryVendorID) {
        super(null);
        this.userName = userName;
        this.storeId = deviceId;
        this.discoveryVendorName = discoveryVendorID;
    }

    @Override
    public Call<AccountLookupResponse> createCall(RPWebService webservice) {
        return webservice.deleteUserEmail(this.userName, this.storeId, this.discoveryVendorName);
    }

    public static class AccountLookupResponse extends ApiResponse {

        @SerializedName("Success")
        private boolean success;

        @SerializedName("Message")
        private String message;

        @Override
        public String getStatusText() {
            // True gives "success", so the inherited isSuccess() returns true; false gives
            // "failure".
            return success ? "success" : "failure";
        }

        public String getMessage() {
            return this.message;
        }
    }
}
