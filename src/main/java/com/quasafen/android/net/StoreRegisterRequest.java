/*
 * Posts a StoreRegisterBody of device id, user name, store id, vendor id and a notify flag to the
 * service's merchantDisconnect call under a user name, and expects a ReturnMessageDataSet. It is
 * marked as streaming and does not override the inherited cache or retry settings.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class StoreRegisterRequest extends ApiRequest<StoreRegisterRequest.StoreRegisterBody, ReturnMessageDataSet> {

    private String userName;

    public StoreRegisterRequest(StoreRegisterBody body, String userName) {
        super(body);
        this.userName = userName;
    }

    @Override
    public Call<ReturnMessageDataSet> createCall(RPWebService webService) {
        // The user name argument travels outside the body, which also has its own UserName field.
        return webService.merchantDisconnect(this.userName, getBody());
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    public static class StoreRegisterBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("NotifyUser")
        private boolean notifyUser;

        public StoreRegisterBody(int deviceId, String userName, int storeId, int discoveryVendorId, boolean notifyUser) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.notifyUser = notifyUser;
        }
    }
}
