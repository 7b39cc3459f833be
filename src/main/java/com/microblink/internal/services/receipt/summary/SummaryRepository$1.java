package com.microblink.internal.services.receipt.summary;

import android.support.annotation.NonNull;

import com.microblink.OnCompleteListener;

/**
 * Relays the summary outcome unchanged to the listener passed to SummaryRepository.summary.
 */
class SummaryRepository$1 implements OnCompleteListener<SummaryResponse> {
    final SummaryRepository this$0;
    final OnCompleteListener listener;

    SummaryRepository$1(SummaryRepository this$0, OnCompleteListener listener) {
        this.this$0 = this$0;
        this.listener = listener;
    }

    public void onComplete(@NonNull SummaryResponse response) {
        this.listener.onComplete(response);
    }
}
