/*
 * Gson model for a summary reply that extends ServiceResponse, mapping the JSON receipt object to
 * Summary and product_receipts to a list of Product; toString shows null for either when absent.
 */
package com.microblink.internal.services.receipt.summary;

import com.google.gson.annotations.SerializedName;
import com.microblink.internal.services.ServiceResponse;
import com.microblink.internal.services.receipt.Product;

import java.util.List;

public final class SummaryResponse extends ServiceResponse {
    @SerializedName("receipt")
    private Summary summary;
    @SerializedName("product_receipts")
    private List<Product> products;

    public SummaryResponse() {
    }

    public final String toString() {
        return "SummaryResponse{summary=" + this.summary + ", products=" + this.products + '}';
    }
}
