/*
 * Submits first-tier scrape results to the service's submitTierOneData call under a user name and
 * expects a ReturnMessageDataSet. The body holds a list of arbitrary objects, the scraped HTML and
 * an outcome flag. The request is cacheable only while isBlocked is false, is never retried and is
 * marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class TierOneSubmitRequest extends ApiRequest<TierOneSubmitRequest.TierOneSubmitBody, ReturnMessageDataSet> {

    private String userName;
    private boolean isBlocked;

    public TierOneSubmitRequest(TierOneSubmitBody body, String userName, boolean isBlocked) {
        super(body);
        this.userName = userName;
        this.isBlocked = isBlocked;
    }

    @Override
    public Call<ReturnMessageDataSet> createCall(RPWebService webService) {
        return webService.submitTierOneData(this.userName, getBody());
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

    public static class TierOneSubmitBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        /**
         * Sent as a number rather than a JSON boolean: 1 for success and 0 otherwise.
         */
        @SerializedName("Success")
        private int success;

        @SerializedName("ScrapeHTML")
        private String scrapeHtml;

        /**
         * Elements are typed as Object, so Gson serializes each one by its runtime class.
         */
        @SerializedName("TierOneData")
        private List<Object> tierOneData;

        /**
         * The constructor takes isSuccess and scrapeHtml after the list, in a different order from
         * the fields, and stores scrapeHtml even when it is null.
         */
        public TierOneSubmitBody(int deviceId, String userName, int storeId, int discoveryVendorId, List<Object> tierOneData, boolean isSuccess, String scrapeHtml) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.success = isSuccess ? 1 : 0;
            this.scrapeHtml = scrapeHtml;
            this.tierOneData = tierOneData;
        }
    }
}
