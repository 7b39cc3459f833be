package com.microblink.internal.services.lookup;

import retrofit2.Call;

/**
 * Makes the HTTP call of a store lookup.
 */
public interface StoreLookupService<R> {
    Call<R> lookup(StoreLookupRequest request);
}
