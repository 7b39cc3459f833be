/*
 * Retrofit declarations for one store lookup endpoint. Both calls use the same path and send the
 * banner id, and differ only in whether the phone number or the store number query parameter is
 * sent.
 */
package com.microblink.internal.services.store;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StoreApiService {

    @GET("/api/stores/lookup")
    Call<StoreLookUpResponse> lookUpStoreByPhoneNumber(@Query("store[store_phone_number]") String storePhoneNumber, @Query("store[banner_id]") int bannerId);

    @GET("/api/stores/lookup")
    Call<StoreLookUpResponse> lookupStoreByStoreNumber(@Query("store[store_number]") String storeNumber, @Query("store[banner_id]") int bannerId);

}
