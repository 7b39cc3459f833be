/*
 * Package-private contract for sending a scanned receipt's summary and uploading its image files.
 * Both operations report through an OnCompleteListener instead of returning a value.
 * SummaryServiceImpl implements it and SummaryRepository calls it.
 */
package com.microblink.internal.services.receipt.summary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.OnCompleteListener;
import com.microblink.ScanOptions;
import com.microblink.ScanResults;
import com.microblink.internal.merchant.MerchantResult;

import java.io.File;
import java.util.List;

interface SummaryService {
    void summary(@NonNull ScanOptions scanOptions, @Nullable SummaryStats stats,
                 @NonNull ScanResults results, @Nullable MerchantResult merchant,
                 @NonNull OnCompleteListener<SummaryResponse> listener);

    void uploadImages(@NonNull List<File> images, @NonNull String receiptId,
                      @NonNull OnCompleteListener<SummaryMediaResponse> listener);
}
