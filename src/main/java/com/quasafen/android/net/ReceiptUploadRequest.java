package com.quasafen.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;

/**
 * Sends a receipt photo from the camera for a card and punch: PUT ReceiptUpload, or
 * BlinkReceiptUpload when it carries the recognizer's scan results. The photo is read and
 * Base64-encoded off the main thread.
 */
public class ReceiptUploadRequest extends ApiRequest<ReceiptUploadRequest.UploadBody, ReceiptRequest.ReceiptResponse> {
    private final String subwayToken;
    private final int deviceId;
    private final String filePath;

    public ReceiptUploadRequest(String subwayToken, int deviceId, String filePath, int cardId, int punchId, int imageCount,
                                String scanJson, int snapCount) {
        super(new UploadBody(cardId, punchId, imageCount, snapCount, scanJson));
        this.subwayToken = subwayToken;
        this.deviceId = deviceId;
        this.filePath = filePath;
    }

    @Override
    public Call<ReceiptRequest.ReceiptResponse> createCall(RPWebService service) {
        String path = getBody().jsonData != null ? "BlinkReceiptUpload" : "ReceiptUpload";
        return service.uploadRequest(path, deviceId, subwayToken,
                new RequestEnvelope<ReceiptRequest.ReceiptResponse>(getBody(), getOptions()));
    }

    @Override
    public void prepare(Context context, final RPWebService service, final ApiCallback<ReceiptRequest.ReceiptResponse> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getBody().imageData = Base64.encodeToString(FileUtils.readFileToByteArray(new File(filePath)), Base64.NO_WRAP);
                } catch (IOException e) {
                    deliver(callback, null, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        execute(createCall(service), callback);
                    }
                });
            }
        });
    }

    @Override
    public boolean needsFile() {
        return true;
    }

    /**
     * The upload, sent where the service takes a receipt (RequestEnvelope&lt;ReceiptResponse&gt;).
     */
    public static class UploadBody extends ReceiptRequest.ReceiptResponse {
        @SerializedName("CardID")
        private final int cardId;
        @SerializedName("PunchID")
        private final int punchId;
        @SerializedName("ImageCount")
        private final int imageCount;
        @SerializedName("SnapCount")
        private final int snapCount;
        @SerializedName("JSONData")
        private final String jsonData;
        @SerializedName("ImageData")
        private String imageData;
        @SerializedName("FileExtension")
        private final String fileExtension = "jpg";

        UploadBody(int cardId, int punchId, int imageCount, int snapCount, String jsonData) {
            this.cardId = cardId;
            this.punchId = punchId;
            this.imageCount = imageCount;
            this.snapCount = snapCount;
            this.jsonData = jsonData;
        }
    }
}
