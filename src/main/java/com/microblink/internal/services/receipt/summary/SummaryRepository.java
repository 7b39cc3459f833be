/*
 * Thin facade over SummaryService, where the public constructor wires in SummaryServiceImpl. Each
 * call forwards its arguments unchanged and wraps the listener in a relay that hands the result
 * straight back. Both methods return this, so calls can be chained. Threading and fallback
 * behaviour come from the service, not from this class.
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

public final class SummaryRepository {
    private SummaryService service;

    public SummaryRepository() {
        this(new SummaryServiceImpl());
    }

    /**
     * Accepts any SummaryService, though in the shown code only the no-argument constructor
     * reaches it.
     */
    private SummaryRepository(@NonNull SummaryService service) {
        this.service = service;
    }

    public final SummaryRepository summary(@NonNull ScanOptions options, @Nullable SummaryStats stats, @NonNull ScanResults results, @Nullable MerchantResult merchant, @NonNull OnCompleteListener<SummaryResponse> listener) {
        this.service.summary(options, stats, results, merchant, new SummaryRelay(this, listener));
        return this;
    }

    public final SummaryRepository upload(@NonNull List<File> images, @NonNull String id, @NonNull OnCompleteListener<SummaryMediaResponse> listener) {
        this.service.uploadImages(images, id, new UploadRelay(this, listener));
        return this;
    }

    /**
     * Passes the service's SummaryResponse to the caller's listener unchanged; the listener is
     * held as a raw OnCompleteListener.
     */
    static final class SummaryRelay implements OnCompleteListener<SummaryResponse> {
        final SummaryRepository this$0;
        final OnCompleteListener listener;

        SummaryRelay(SummaryRepository this$0, OnCompleteListener listener) {
            this.this$0 = this$0;
            this.listener = listener;
        }

        public void onComplete(@NonNull SummaryResponse response) {
            this.listener.onComplete(response);
        }
    }

    /**
     * Same pass-through for uploads, delivering the SummaryMediaResponse exactly as the service
     * produced it.
     */
    static final class UploadRelay implements OnCompleteListener<SummaryMediaResponse> {
        final SummaryRepository this$0;
        final OnCompleteListener listener;

        UploadRelay(SummaryRepository this$0, OnCompleteListener listener) {
            this.this$0 = this$0;
            this.listener = listener;
        }

        public void onComplete(@NonNull SummaryMediaResponse result) {
            this.listener.onComplete(result);
        }
    }
}
