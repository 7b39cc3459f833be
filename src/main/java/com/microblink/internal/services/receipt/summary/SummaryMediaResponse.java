/*
 * Gson model for an image-upload reply, holding the receipt_image JSON object as an Image;
 * toString prints null when the reply lacked it.
 */
package com.microblink.internal.services.receipt.summary;

import com.google.gson.annotations.SerializedName;
import com.microblink.internal.services.ServiceResponse;
import com.microblink.internal.services.receipt.Image;

public final class SummaryMediaResponse extends ServiceResponse {
    @SerializedName("receipt_image")
    private Image image;

    public SummaryMediaResponse() {
    }

    public final String toString() {
        return "SummaryMediaResponse{image=" + this.image + '}';
    }
}
