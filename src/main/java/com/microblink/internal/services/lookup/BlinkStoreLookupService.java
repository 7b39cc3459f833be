package com.microblink.internal.services.lookup;

import com.microblink.internal.services.store.StoreApiService;
import com.microblink.internal.services.store.StoreLookUpResponse;

import retrofit2.Call;

/**
 * Store lookup on the SDK's server, by the receipt's phone number within its banner.
 */
public final class BlinkStoreLookupService implements StoreLookupService<StoreLookUpResponse> {

    private final StoreApiService api;

    BlinkStoreLookupService(StoreApiService api) {
        this.api = api;
    }

    @Override
    public Call<StoreLookUpResponse> lookup(StoreLookupRequest request) {
        return api.lookUpStoreByPhoneNumber(request.phone(), request.bannerId());
    }
}
