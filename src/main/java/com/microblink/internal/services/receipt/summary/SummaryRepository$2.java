package com.microblink.internal.services.receipt.summary;

import android.support.annotation.NonNull;

import com.microblink.OnCompleteListener;

/**
 * Relays the upload outcome unchanged to the listener passed to SummaryRepository.upload.
 */
class SummaryRepository$2 implements OnCompleteListener<SummaryMediaResponse> {
    final SummaryRepository this$0;
    final OnCompleteListener listener;

    SummaryRepository$2(SummaryRepository this$0, OnCompleteListener listener) {
        this.this$0 = this$0;
        this.listener = listener;
    }

    public void onComplete(@NonNull SummaryMediaResponse result) {
        this.listener.onComplete(result);
    }
}
