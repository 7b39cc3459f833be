/*
 * Fetches from the service's fetchTierTwoData call the order records still to be scraped for a
 * user, store and vendor, and returns them as a list of OrderRecord entries. It is built like the
 * third-tier fetch: four identifiers in the body and the user name passed alongside. It is
 * cacheable only while isBlocked is false, is never retried and is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.OrderRecord;

import java.util.List;

import retrofit2.Call;

public class TierTwoFetchRequest extends ApiRequest<TierTwoFetchRequest.TierTwoFetchBody, TierTwoFetchRequest.TierTwoFetchResponse> {

    private String userName;
    private boolean isBlocked;

    public TierTwoFetchRequest(TierTwoFetchBody body, String userName, boolean isBlocked) {
        super(body);
        this.userName = userName;
        this.isBlocked = isBlocked;
    }

    @Override
    public Call<TierTwoFetchResponse> createCall(RPWebService webService) {
        return webService.fetchTierTwoData(this.userName, getBody());
    }

    @Override
    public boolean isCacheable() {
        return !this.isBlocked;
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    public static class TierTwoFetchResponse {
        @SerializedName("TierTwoDataToBeScraped")
        private List<OrderRecord> tierTwoDataToBeScraped;

        /**
         * Returns the decoded list directly, which is null if the reply lacks a
         * TierTwoDataToBeScraped key.
         */
        public List<OrderRecord> getTierTwoDataToBeScraped() {
            return tierTwoDataToBeScraped;
        }
    }

    /**
     * Gson writes these fields under their annotated keys, so DeviceID, UserName, StoreID and
     * DiscoveryVendorID make up the whole request JSON.
     */
    public static class TierTwoFetchBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        public TierTwoFetchBody(int deviceId, String userName, int storeId, int discoveryVendorId) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
        }
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
