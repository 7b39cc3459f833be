/*
 * Retrofit GET definition that reads a location result from a caller-supplied URL, sending the key
 * as a query.
 */
package com.microblink.internal.services.ip;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LocationApiService {

    @GET
    Call<LocationResult> locationLookup(@Url String url,
                                        @Query("key") String key);
}
