/*
 * Asks the service's fetchTierThreeData call which receipt documents still need scraping for a
 * user, store and vendor, and decodes the answer into a list of ReceiptDocument entries. The body
 * holds only the four identifiers, and the user name is also passed outside it. The request is
 * cacheable only while isBlocked is false, is never retried and is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.ReceiptDocument;

import java.util.List;

import retrofit2.Call;

public class TierThreeFetchRequest extends ApiRequest<TierThreeFetchRequest.TierThreeFetchBody, TierThreeFetchRequest.TierThreeFetchResponse> {

    private String userName;
    private boolean isBlocked;

    public TierThreeFetchRequest(TierThreeFetchBody body, String userName, boolean isBlocked) {
        super(body);
        this.userName = userName;
        this.isBlocked = isBlocked;
    }

    @Override
    public Call<TierThreeFetchResponse> createCall(RPWebService webService) {
        return webService.fetchTierThreeData(this.userName, getBody());
    }

    @Override
    public boolean isCacheable() {
        return !this.isBlocked;
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    public static class TierThreeFetchResponse {

        @SerializedName("TierThreeDataToBeScraped")
        private List<ReceiptDocument> tierThreeDataToBeScraped;

        /**
         * Returns the decoded list itself, which is null when the reply has no
         * TierThreeDataToBeScraped key.
         */
        public List<ReceiptDocument> getTierThreeDataToBeScraped() {
            return tierThreeDataToBeScraped;
        }
    }

    /**
     * Each field is written under its annotated JSON key, and the constructor requires all four.
     */
    public static class TierThreeFetchBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        public TierThreeFetchBody(int deviceId, String userName, int storeId, int discoveryVendorId) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
        }
    }
}
