/*
 * Sends a receipt's scan summary to the backend and uploads its saved images, reporting each
 * outcome through an OnCompleteListener. The summary is posted asynchronously with Retrofit's
 * enqueue, while images are uploaded one after another with blocking execute calls on the caller's
 * thread. Failed, rejected or bodiless responses are replaced by shared empty response objects, so
 * the listener is given a non-null value in every reporting path.
 */
package com.microblink;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.internal.DiskUtils;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.ServiceGenerator;
import com.microblink.internal.services.receipt.ReceiptService;
import com.microblink.internal.services.receipt.summary.SummaryMediaResponse;
import com.microblink.internal.services.receipt.summary.SummaryResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Default implementation of the {@link SummaryService} interface.
 */
public final class SummaryServiceImpl implements SummaryService {

    private static final String TAG = "SummaryServiceImpl";

    /**
     * Shared empty responses handed to listeners on failure; the same instance is passed every
     * time, so each listener receiving one sees an object shared with other calls.
     */
    static final SummaryResponse EMPTY_SUMMARY = new SummaryResponse();
    private static final SummaryMediaResponse EMPTY_SUMMARY_IMAGE = new SummaryMediaResponse();

    /**
     * Select all files containing the specified unique receipt id.
     * @param files {@link File} list of receipt image files.
     * @param receiptId String specifying receipt id.
     * @return list of files containing the specified receipt id.
     */
    private List<File> filter(@NonNull List<File> files, @NonNull String receiptId) {
        // Keeps the files DiskUtils.containsId accepts for the receipt id; a file whose check
        // throws is logged and left out.
        List<File> filtered = new ArrayList<>();
        for (File file : files) {
            try {
                if (DiskUtils.containsId(file, receiptId)) {
                    filtered.add(file);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }

        return filtered;
    }

    @Override
    public final void summary(@Nullable SummaryStats stats, @NonNull Receipt receipt,
                              @Nullable MerchantResult merchant,
                              @NonNull final OnCompleteListener<SummaryResponse> listener) {
        try {

            // Parameters are built from the stats, receipt and merchant, where stats and merchant
            // may be null.
            Map<String, String> params = SummaryUtils.parameters(stats, receipt, merchant);

            // summary API call
            Call<SummaryResponse> call = ServiceGenerator.createService(ReceiptService.class)
                    .summary(params);
            call.enqueue(new Callback<SummaryResponse>() {
                @Override
                public void onResponse(@NonNull Call<SummaryResponse> call,
                                       @NonNull Response<SummaryResponse> response) {
                    SummaryResponse summaryResponse;
                    // A successful call with no body still reports EMPTY_SUMMARY, so the listener
                    // never gets null from this path.
                    if (response.isSuccessful()) {
                        summaryResponse = response.body();
                        if (summaryResponse == null) {
                            summaryResponse = EMPTY_SUMMARY;
                        }
                    } else {
                        // HTTP error statuses log the error body and report the empty summary
                        // instead of failing.
                        summaryResponse = EMPTY_SUMMARY;
                        Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                    }
                    listener.onComplete(summaryResponse);
                }

                @Override
                public void onFailure(@NonNull Call<SummaryResponse> call, @NonNull Throwable t) {
                    Logger.e(TAG, t.toString());
                    listener.onComplete(EMPTY_SUMMARY); // pass empty response on failure
                }
            });
        } catch (Exception e) {
            // Errors while building the parameters or the call are reported right away with the
            // empty summary.
            Logger.e(TAG, e.toString());
            listener.onComplete(EMPTY_SUMMARY);
        }
    }

    @Override
    public final void uploadImages(@NonNull List<File> files, @NonNull String receiptId,
                                   final @NonNull OnCompleteListener<SummaryMediaResponse> listener) {
        List<File> receiptImages = filter(files, receiptId);
        // With no matching images the method returns without calling the listener.
        if (Utility.isNullOrEmpty(receiptImages)) {
            return;
        }

        // we might have more than one image to upload
        int expectedFrameCount = receiptImages.size();

        // Each file is counted once as a success or a failure; the listener fires when the two
        // counts together reach the number of files.
        int successCount = 0;
        int failedCount = 0;
        for (int i = 0; i < expectedFrameCount; ++i) {
            try {
                File receiptImage = receiptImages.get(i);
                // A null entry is skipped without being counted.
                if (receiptImage == null) continue;

                MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(
                        "receipt_images[image]",
                        receiptImage.getName(),
                        RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, receiptImage)
                );

                // Sequence numbers are 1-based, so the file at index 0 is sent as "1" and index 2
                // as "3"; the fp field is always sent as "0.0".
                String seqIdx = Integer.toString(i + 1);
                String fp = Float.toString(0f);

                Call<SummaryMediaResponse> call = ServiceGenerator.createService(ReceiptService.class)
                        .uploadImages("https://licensing.scanvendor.example/api/receipt_images",
                                bodyPart,
                                RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, seqIdx),
                                RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, fp),
                                RequestBody.create(ServiceUtils.MULTI_MEDIA_TYPE, receiptId));

                // execute blocks until the server answers, so the uploads run strictly in order on
                // the calling thread.
                Response<SummaryMediaResponse> response = call.execute();
                if (response.isSuccessful()) {
                    successCount++;
                    // The reported body comes from the last file alone: with three files where the
                    // first fails and the others succeed, the third success brings the count to 3
                    // and its body is passed on; had the third failed, the empty response would be
                    // sent despite two successes.
                    if (successCount + failedCount >= expectedFrameCount) {
                        Logger.d(TAG, "upload images success count: " + successCount + " failed count: " + failedCount + " receipt id: " + receiptId);
                        SummaryMediaResponse mediaReponse = response.body();
                        listener.onComplete(mediaReponse == null ? EMPTY_SUMMARY_IMAGE : mediaReponse);
                    }
                } else {
                    Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                    failedCount++;
                    if (successCount + failedCount >= expectedFrameCount) {
                        Logger.e(TAG, "upload images failed count: " + failedCount + " success count: " + successCount + " receipt id: " + receiptId);
                        listener.onComplete(EMPTY_SUMMARY_IMAGE);
                    }
                }
            } catch (Exception e) {
                // An exception counts the file as failed and the loop goes on with the next file;
                // the empty response is reported once all files are counted.
                Logger.e(TAG, e.toString());
                failedCount++;
                if (successCount + failedCount >= expectedFrameCount) {
                    listener.onComplete(EMPTY_SUMMARY_IMAGE);
                }
            }
        }
    }
}
