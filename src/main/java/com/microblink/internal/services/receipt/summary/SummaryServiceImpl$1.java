package com.microblink.internal.services.receipt.summary;

import android.support.annotation.NonNull;

import com.microblink.OnCompleteListener;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps the Retrofit outcome of a summary call onto the listener. Every failure maps to the shared
 * empty response.
 */
class SummaryServiceImpl$1 implements Callback<SummaryResponse> {
    final SummaryServiceImpl this$0;
    final OnCompleteListener listener;

    SummaryServiceImpl$1(SummaryServiceImpl this$0, OnCompleteListener listener) {
        this.this$0 = this$0;
        this.listener = listener;
    }

    public void onFailure(@NonNull Call<SummaryResponse> call, @NonNull Throwable throwable) {
        // A cancelled call produces no listener callback.
        if (!call.isCanceled()) {
            Logger.e("SummaryServiceImpl", throwable.toString());
            this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
        }
    }

    public void onResponse(@NonNull Call<SummaryResponse> call, @NonNull Response<SummaryResponse> response) {
        try {
            if (response.isSuccessful()) {
                SummaryResponse summary = response.body();
                // A successful reply with no body is reported as the empty response.
                this.listener.onComplete(summary != null ? summary : SummaryServiceImpl.EMPTY_SUMMARY);
            } else {
                Logger.e("SummaryServiceImpl", ServiceUtils.errorMessage(response.errorBody()));
                this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
            }
        } catch (Exception e) {
            Logger.e("SummaryServiceImpl", e.toString());
            this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
        }

    }
}
