package com.microblink.internal.services.lookup;

import android.support.annotation.Nullable;

import com.microblink.EntityMapper;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.merchant.MerchantDetection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a store lookup and maps its answer to a merchant detection; a failed lookup gives null.
 */
public final class StoreLookupRepository<R> {

    private static final String TAG = "StoreLookupRepository";

    private final StoreLookupService<R> service;
    private final EntityMapper<MerchantDetection, R> mapper;
    private Call<R> call;

    public StoreLookupRepository(StoreLookupService<R> service, EntityMapper<MerchantDetection, R> mapper) {
        this.service = service;
        this.mapper = mapper;
    }

    /**
     * Blocking lookup.
     */
    @Nullable
    public MerchantDetection execute(StoreLookupRequest request) {
        try {
            call = service.lookup(request);
            return map(call.execute());
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * The listener is called once, except when the lookup is cancelled.
     */
    public void enqueue(final StoreLookupRequest request, final Listener listener) {
        call = service.lookup(request);
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                MerchantDetection detection = null;
                try {
                    detection = map(response);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
                listener.onComplete(request, detection);
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                Logger.e(TAG, t.toString());
                listener.onComplete(request, null);
            }
        });
    }

    public void cancel() {
        ServiceUtils.cancel(call);
    }

    @Nullable
    private MerchantDetection map(Response<R> response) {
        if (response.isSuccessful() && response.body() != null) {
            return mapper.transform(response.body());
        }
        Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
        return null;
    }

    /**
     * Receives a lookup's request and its detection (null when it failed).
     */
    public interface Listener {
        void onComplete(StoreLookupRequest request, @Nullable MerchantDetection detection);
    }
}
