package com.microblink.internal.services.receipt.summary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.OnCompleteListener;
import com.microblink.ScanOptions;
import com.microblink.ScanResults;
import com.microblink.internal.merchant.MerchantResult;

import java.io.File;
import java.util.List;

/**
 * Thin front over a SummaryService. Each call forwards its arguments and relays the outcome to the
 * caller's listener.
 */
public final class SummaryRepository {
    private SummaryService service;

    /**
     * The default wiring uses the Retrofit-backed SummaryServiceImpl.
     */
    public SummaryRepository() {
        this(new SummaryServiceImpl());
    }

    private SummaryRepository(@NonNull SummaryService service) {
        this.service = service;
    }

    /**
     * stats and merchant may be null. Returns this so calls can be chained.
     */
    public final SummaryRepository summary(@NonNull ScanOptions options, @Nullable SummaryStats stats, @NonNull ScanResults results, @Nullable MerchantResult merchant, @NonNull OnCompleteListener<SummaryResponse> listener) {
        this.service.summary(options, stats, results, merchant, new SummaryRepository$1(this, listener));
        return this;
    }

    /**
     * Only images that match the receipt id are uploaded. Returns this for chaining.
     */
    public final SummaryRepository upload(@NonNull List<File> images, @NonNull String id, @NonNull OnCompleteListener<SummaryMediaResponse> listener) {
        this.service.uploadImages(images, id, new SummaryRepository$2(this, listener));
        return this;
    }
}
