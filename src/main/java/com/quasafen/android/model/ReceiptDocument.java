package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A receipt document of a linked shop account whose products are still to be scraped.
 */
public class ReceiptDocument {
    @SerializedName("OrderID")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
