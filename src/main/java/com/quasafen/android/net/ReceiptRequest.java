package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

/**
 * Loads one receipt of the user.
 */
public class ReceiptRequest extends ApiRequest<Void, ReceiptRequest.ReceiptResponse> {
    private final int receiptId;
    private final int deviceId;
    private final String subwayToken;

    public ReceiptRequest(int receiptId, int deviceId, String subwayToken) {
        super(null);
        this.receiptId = receiptId;
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<ReceiptResponse> createCall(RPWebService service) {
        return service.getReceipt(receiptId, deviceId, subwayToken);
    }

    public static class ReceiptResponse {
        @SerializedName("ReceiptID")
        private int receiptId;

        @SerializedName("Status")
        private int status;

        public int getReceiptId() {
            return receiptId;
        }

        public int getStatus() {
            return status;
        }
    }
}
