/*
 * Submits a batch of product records, already built as Gson JsonElements, to the service's
 * submitProducts call under a user name and expects a ReturnMessageDataSet. A true isBlocked flag
 * makes the request non-cacheable; it is never retried and is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class ProductsSubmitRequest extends ApiRequest<ProductsSubmitRequest.ProductsSubmitBody, ReturnMessageDataSet> {

    private String userName;
    private boolean isBlocked;

    public ProductsSubmitRequest(ProductsSubmitBody body, String userName, boolean isBlocked) {
        super(body);
        this.userName = userName;
        this.isBlocked = isBlocked;
    }

    @Override
    public Call<ReturnMessageDataSet> createCall(RPWebService webService) {
        return webService.submitProducts(this.userName, getBody());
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

    /**
     * numOfProducts goes out exactly as passed and is not derived from productsData, so a count of
     * 5 with a four-element list is sent unchanged.
     */
    public static class ProductsSubmitBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("NumOfProducts")
        private int numOfProducts;

        /**
         * Elements are serialized as the JSON they hold, so the shape of each product is not
         * constrained here.
         */
        @SerializedName("ProductsData")
        private List<JsonElement> productsData;

        public ProductsSubmitBody(int deviceId, String userName, int storeId, int discoveryVendorId, int numOfProducts, List<JsonElement> productsData) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.numOfProducts = numOfProducts;
            this.productsData = productsData;
        }
    }
}
