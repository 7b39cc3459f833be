package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.scrape.model.PendingItem;

/**
 * An order of a linked shop account that is still to be scraped: its page (whose URL the script
 * may rewrite) is downloaded and read by the tier-2 pipeline.
 */
public class OrderRecord implements PendingItem {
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
