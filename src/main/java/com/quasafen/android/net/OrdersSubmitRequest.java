/*
 * Submits a batch of order records, held as prebuilt Gson JsonElements, to the service's
 * submitOrders call under a user name, and gets back a ReturnMessageDataSet. It is cacheable only
 * when the isBlocked flag is false, is never retried and is marked as streaming.
 */
package com.quasafen.android.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;

public class OrdersSubmitRequest extends ApiRequest<OrdersSubmitRequest.OrdersSubmitBody, ReturnMessageDataSet> {

    private String userName;
    private boolean isBlocked;

    public OrdersSubmitRequest(OrdersSubmitBody body, String userName, boolean isBlocked) {
        super(body);
        this.userName = userName;
        this.isBlocked = isBlocked;
    }

    @Override
    public Call<ReturnMessageDataSet> createCall(RPWebService webService) {
        return webService.submitOrders(this.userName, getBody());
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
     * numOfOrders is sent exactly as passed and nothing here derives it from ordersData, so a
     * caller passing 3 with a two-element list sends both values as they are.
     */
    public static class OrdersSubmitBody {
        @SerializedName("DeviceID")
        private int deviceId;

        @SerializedName("UserName")
        private String userName;

        @SerializedName("StoreID")
        private int storeId;

        @SerializedName("DiscoveryVendorID")
        private int discoveryVendorId;

        @SerializedName("NumOfOrders")
        private int numOfOrders;

        /**
         * Each element is written out as the JSON it already holds, so the orders can have any
         * shape.
         */
        @SerializedName("OrdersData")
        private List<JsonElement> ordersData;

        public OrdersSubmitBody(int deviceId, String userName, int storeId, int discoveryVendorId, int numOfOrders, List<JsonElement> ordersData) {
            this.deviceId = deviceId;
            this.userName = userName;
            this.storeId = storeId;
            this.discoveryVendorId = discoveryVendorId;
            this.numOfOrders = numOfOrders;
            this.ordersData = ordersData;
        }
    }
}
