package com.microblink;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.receipt.summary.SummaryMediaResponse;
import com.microblink.internal.services.receipt.summary.SummaryResponse;

import java.io.File;
import java.util.List;

/**
 * This interface exposes methods used for uploading summary request and summary images.
 */
interface SummaryService {

    /**
     * Upload summary parameters and notify completion via {@link OnCompleteListener}.
     *
     * @param stats {@link SummaryStats}
     * @param receipt {@link Receipt}
     * @param merchant {@link MerchantResult}
     * @param listener {@link OnCompleteListener} for notifying completion via summary
     *                                           response.
     */
    void summary(@Nullable SummaryStats stats, @NonNull Receipt receipt,
        @Nullable MerchantResult merchant, @NonNull OnCompleteListener<SummaryResponse> listener);

    /**
     * Upload list of summary image files and notify completion via {@link OnCompleteListener}.
     *
     * @param files {@link File} list of receipt image files.
     * @param receiptId String specifying receipt id.
     * @param listener {@link OnCompleteListener} for notifying completion via
     *                                         {@link SummaryMediaResponse}
     */
    void uploadImages(@NonNull List<File> files, @NonNull String receiptId,
                      @NonNull OnCompleteListener<SummaryMediaResponse> listener);
}
