/*
 * Retrofit GET to a full URL plus a mod_time query parameter, typed to return a String body.
 */
package com.microblink.internal.services.amazon;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface AmazonApiService {

    @GET
    Call<String> scrape(@Url String publicLink, @Query("mod_time") int rand);

}
