/*
 * Posts a UserUpdateBody describing a merchant account's discovery status to the service's
 * checkMerchantAccountStatus call under a user name, and expects a ReturnMessageDataSet. The
 * request-level notifyUser flag is separate from the body's field of the same name and makes the
 * request non-cacheable when true. The request is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class UserUpdateRequest extends ApiRequest<UserUpdateRequest.UserUpdateBody, ReturnMessageDataSet> {

    private String userName;
    private boolean notifyUser;

    public UserUpdateRequest(UserUpdateBody body, String userName, boolean notifyUser) {
        super(body);
        this.userName = userName;
        this.notifyUser = notifyUser;
    }

    @Override
    public Call<ReturnMessageDataSet> createCall(RPWebService webService) {
        return webService.checkMerchantAccountStatus(this.userName, getBody());
    }

    @Override
    public boolean isCacheable() {
        return !notifyUser;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    public static class UserUpdateBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("DiscoveryStatusID")
        private int discoveryStatusId;

        @SerializedName("NotifyUser")
        private boolean notifyUser;

        @SerializedName("Success")
        private boolean success;

        @SerializedName("ScrapeHTML")
        private String scrapeHtml;

        /**
         * Full form: success is a boxed Boolean that is unboxed on assignment, so passing null
         * throws a NullPointerException.
         */
        public UserUpdateBody(int deviceId, String userName, int storeId, int discoveryVendorId, int discoveryStatusId, boolean notifyUser, String scrapeHtml, Boolean success) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryStatusId = discoveryStatusId;
            this.discoveryVendorId = discoveryVendorId;
            this.notifyUser = notifyUser;
            this.success = success;
            // A null or empty scrapeHtml leaves the field null instead of storing an empty string.
            if (scrapeHtml != null && !scrapeHtml.isEmpty()) {
                this.scrapeHtml = scrapeHtml;
            }
        }

        /**
         * Short form: the status id is fixed at 1, success is false and notifyUser keeps its
         * default of false, while scrapeHtml is stored as given, even when it is null or empty.
         */
        public UserUpdateBody(int deviceId, String userName, int storeId, int discoveryVendorId, String scrapeHtml) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.discoveryStatusId = 1;
            this.success = false;
            this.scrapeHtml = scrapeHtml;
        }
    }
}
