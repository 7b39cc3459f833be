/*
 * Posts a MerchantDiscoveryBody of device id, credentials, store and vendor ids and the old user
 * name to the service's merchantConnect call under a user name. Gson uses the SerializedName keys
 * in both directions, and the reply is decoded into a success flag, a message and a list of
 * MerchantAccount entries. The request is never retried and is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.MerchantAccount;

import java.util.List;

import retrofit2.Call;

public class MerchantDiscoveryRequest extends ApiRequest<MerchantDiscoveryRequest.MerchantDiscoveryBody, MerchantDiscoveryRequest.MerchantDiscoveryResponse> {

    private String userName;

    public MerchantDiscoveryRequest(MerchantDiscoveryBody body, String userName) {
        super(body);
        this.userName = userName;
    }

    @Override
    public Call<MerchantDiscoveryResponse> createCall(RPWebService webService) {
        // The user name is passed separately from the body, which carries its own UserName field.
        return webService.merchantConnect(this.userName, getBody());
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    /**
     * Gson writes each field under its annotated key, so renaming a Java field leaves the wire
     * format unchanged, while changing an annotation changes it.
     */
    public static class MerchantDiscoveryBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("Password")
        private String password;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("OldUserName")
        private String oldUserName;

        public MerchantDiscoveryBody(int deviceId, String userName, String password, int storeId, int discoveryVendorId, String oldUserName) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.password = password;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.oldUserName = oldUserName;
        }
    }

    /**
     * Not an ApiResponse subclass, so success is read straight from the Success field rather than
     * through a status text.
     */
    public static class MerchantDiscoveryResponse {
        @SerializedName("Success")
        private boolean success;

        @SerializedName("Message")
        private String message;

        @SerializedName("MerchantDiscoveryAccounts")
        private List<MerchantAccount> merchantDiscoveryAccounts;

        public boolean isSuccess() {
            return this.success;
        }

        public String getMessage() {
            return this.message;
        }

        public List<MerchantAccount> getMerchantDiscoveryAccounts() {
            return merchantDiscoveryAccounts;
        }
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
