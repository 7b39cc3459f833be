/*
 * Retrofit GET definition that fetches a business record as a raw string from a caller-supplied
 * URL, sending the ABN and key as queries.
 */
package com.microblink.internal.services.abn;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ABNApiService {

    @GET
    Call<String> fetchBusiness(@Url String url,
                               @Query("abn") String abn,
                               @Query("guid") String apiKey);
}
