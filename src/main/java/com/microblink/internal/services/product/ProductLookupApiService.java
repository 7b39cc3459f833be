/*
 * Retrofit GET that runs a product lookup at a caller-supplied URL. Query values are marked as
 * already encoded, so Retrofit appends them without escaping them again.
 */
package com.microblink.internal.services.product;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ProductLookupApiService {

    @GET
    Call<ProductLookupResponse> execute(@Url String url,
                                        @QueryMap(encoded = true) Map<String, String> parameters);
}
