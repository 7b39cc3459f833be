/*
 * Holds scraped order results, filled by Gson from the JSON keys named in the annotations: the
 * orders found, flags for an aborted scan and for more results following, an error string, and
 * product lookup fields (UPC, image URL, category nodes). The copy constructor gives an
 * independent snapshot of both lists, while the accessors return the stored lists directly.
 */
package com.microblink;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.microblink.internal.Utility;
import com.microblink.internal.services.amazon.AmazonOrder;

import java.util.ArrayList;
import java.util.List;

final class AmazonResults {
    @SerializedName("orders")
    private List<AmazonOrder> orders;

    @SerializedName("aborted")
    private boolean aborted;

    @SerializedName("hasNext")
    private boolean hasNext;

    @SerializedName("error")
    private String error;

    @SerializedName("upc")
    private String upc;

    @SerializedName("imgUrl")
    private String imageUrl;

    @SerializedName("catNodes")
    private List<String> catNodes;

    /**
     * Leaves every field null or false until it is filled, for example by Gson.
     */
    public AmazonResults() {
    }

    /**
     * Each order is copied through its own copy constructor and the category list is copied, so
     * changing the copy's lists does not touch the source; a null or empty list in the source
     * leaves the field null here rather than empty.
     */
    public AmazonResults(@NonNull AmazonResults other) {
        List<AmazonOrder> otherOrders = other.orders;
        if (!Utility.isNullOrEmpty(otherOrders)) {
            orders = new ArrayList<AmazonOrder>();
            for (AmazonOrder order : otherOrders) {
                orders.add(new AmazonOrder(order));
            }
        }
        aborted = other.aborted;
        hasNext = other.hasNext;
        error = other.error;
        upc = other.upc;
        imageUrl = other.imageUrl;
        if (!Utility.isNullOrEmpty(other.catNodes)) {
            catNodes = new ArrayList<String>(other.catNodes);
        }
    }

    public final boolean aborted() {
        return aborted;
    }

    public final List<String> catNodes() {
        return catNodes;
    }

    public final String error() {
        return error;
    }

    public final boolean hasNext() {
        return hasNext;
    }

    public final String imageUrl() {
        return imageUrl;
    }

    public final List<AmazonOrder> orders() {
        return orders;
    }

    @Override
    @NonNull
    public final String toString() {
        return "AmazonResults{" +
                "orders=" + orders +
                ", aborted=" + aborted +
                ", hasNext=" + hasNext +
                ", error='" + error + '\'' +
                ", upc='" + upc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", catNodes=" + catNodes +
                '}';
    }

    public final String upc() {
        return upc;
    }
}
