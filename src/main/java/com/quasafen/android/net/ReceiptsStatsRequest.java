package com.quasafen.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.R;

import retrofit2.Call;

/**
 * Loads the user's receipts with their status; the reply is a bare array. noRetry makes a failed
 * call final.
 */
public class ReceiptsStatsRequest extends ApiRequest<Void, ReceiptsStatsRequest.ReceiptStatsDataSet[]> {
    private final int deviceId;
    private final boolean noRetry;
    private final String subwayToken;

    public ReceiptsStatsRequest(int deviceId, boolean noRetry, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.noRetry = noRetry;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<ReceiptStatsDataSet[]> createCall(RPWebService service) {
        return service.searchReceipts(deviceId, subwayToken);
    }

    @Override
    public int getRetryLimit() {
        return noRetry ? 0 : super.getRetryLimit();
    }

    public static class ReceiptStatsDataSet {
        @SerializedName("ReceiptID")
        private int receiptId;

        @SerializedName("Status")
        private int status;

        @SerializedName("StoreName")
        private String storeName;

        @SerializedName("Total")
        private String total;

        @SerializedName("Date")
        private String date;

        @SerializedName("Points")
        private int points;

        @SerializedName("ImageUrl")
        private String imageUrl;

        @SerializedName("Currency")
        private String currency;

        @SerializedName("StatusMessage")
        private String statusMessage;

        @SerializedName("Note")
        private String note;

        public int getReceiptId() {
            return receiptId;
        }

        public int getStatus() {
            return status;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getTotal() {
            return total;
        }

        public String getDate() {
            return date;
        }

        public int getPoints() {
            return points;
        }

        /**
         * The store's name, or "receipt" for a receipt whose store is not known yet.
         */
        public String getDisplayName(Context context) {
            return TextUtils.isEmpty(storeName) ? context.getString(R.string.receipt) : storeName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Why the receipt is invalid or still processing; null for a valid receipt.
         */
        public String getStatusMessage() {
            return statusMessage;
        }

        /**
         * The user's own note on the receipt.
         */
        public String getNote() {
            return note;
        }
    }
}
