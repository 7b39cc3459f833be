package com.microblink;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.receipt.summary.SummaryMediaResponse;
import com.microblink.internal.services.receipt.summary.SummaryResponse;

import java.io.File;
import java.util.List;

/**
 * Thin wrapper over a SummaryService. Results arrive only through the listeners, and both methods
 * return this so calls can be chained.
 */
final class SummaryRepository {

    private SummaryService service;

    /**
     * Constructor with default summary service.
     */
    SummaryRepository() {
        // Uses the default SummaryServiceImpl; the private constructor is the only way to supply
        // another service.
        this(new SummaryServiceImpl());
    }

    /**
     * Constructor with summary service.
     * @param service summary service.
     */
    private SummaryRepository(@NonNull SummaryService service) {
        this.service = service;
    }

    /**
     * Post summary request to the server and notify completion via specified callback.
     * @param stats {@link SummaryStats}
     * @param receipt {@link Receipt}
     * @param merchant {@link MerchantResult}
     * @param listener {@link OnCompleteListener} for notifying completion via summary
     *                                           response.
     * @return the SummaryRepository instance
     */
    final SummaryRepository summary(@Nullable SummaryStats stats,
                                    @NonNull Receipt receipt,
                                    @Nullable MerchantResult merchant,
                                    @NonNull final OnCompleteListener<SummaryResponse> listener) {
        // Forwards the result unchanged; with the default service a failed request passes an empty
        // response rather than null.
        service.summary(stats, receipt, merchant, new OnCompleteListener<SummaryResponse>() {
            @Override
            public void onComplete(@Nullable SummaryResponse result) {
                listener.onComplete(result);
            }
        });

        return this;
    }

    /**
     * Upload list of summary images.
     * @param files {@link File} list of summary files.
     * @param receiptId String specifying receipt id used for uploading images.
     * @param listener {@link OnCompleteListener} for notifying completion via
     *                                         {@link SummaryMediaResponse}
     * @return the SummaryRepository instance
     */
    final SummaryRepository upload(@NonNull List<File> files, @NonNull String receiptId,
                                   @NonNull final OnCompleteListener<SummaryMediaResponse> listener) {
        // With the default service the listener isn't called at all when no file matches
        // receiptId.
        service.uploadImages(files, receiptId, new OnCompleteListener<SummaryMediaResponse>() {
            @Override
            public void onComplete(@Nullable SummaryMediaResponse result) {
                listener.onComplete(result);
            }
        });

        return this;
    }

}
