/*
 * Gson model for the receipt object inside a summary reply. Each private field is filled from the
 * snake_case JSON name in its annotation. No accessors are declared, so toString is the only place
 * in this class where the values are read.
 */
package com.microblink.internal.services.receipt.summary;

import com.google.gson.annotations.SerializedName;

public final class Summary {
    @SerializedName("banner_id")
    private int bannerId;
    @SerializedName("blink_receipt_id")
    private String blinkReceiptId;
    @SerializedName("cashier_id")
    private String cashierId;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * frame_count is read back as text here, while the request side sends it as an integer string.
     */
    @SerializedName("frame_count")
    private String frameCount;
    @SerializedName("id")
    private String id;
    @SerializedName("product_count")
    private int productCount;
    @SerializedName("purchased_date")
    private String purchasedDate;
    @SerializedName("purchased_time")
    private String purchasedTime;
    @SerializedName("register_id")
    private String registerId;

    public Summary() {
    }

    public final String toString() {
        // String fields print inside single quotes and ints print bare; frameCount is a String but
        // prints unquoted, and unset fields show as null.
        return "Summary{id='" + this.id + '\'' + ", bannerId=" + this.bannerId + ", deviceId='" + this.deviceId + '\'' + ", purchasedDate='" + this.purchasedDate + '\'' + ", purchasedTime='" + this.purchasedTime + '\'' + ", productCount=" + this.productCount + ", registerId='" + this.registerId + '\'' + ", blinkReceiptId='" + this.blinkReceiptId + '\'' + ", cashierId='" + this.cashierId + '\'' + ", frameCount=" + this.frameCount + '}';
    }
}
