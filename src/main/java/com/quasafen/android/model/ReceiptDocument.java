package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.scrape.model.PendingItem;

/**
 * A receipt document of a linked shop account whose products are still to be scraped: its page
 * is downloaded and read by the tier-3 pipeline.
 */
public class ReceiptDocument implements PendingItem {
    @SerializedName("OrderID")
    private String orderId;

    @SerializedName("ID")
    private int id;

    @SerializedName("URL")
    private String url;

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
