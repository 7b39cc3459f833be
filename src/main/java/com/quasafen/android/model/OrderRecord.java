package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order of a linked shop account that is still to be scraped.
 */
public class OrderRecord {
    @SerializedName("OrderID")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
