/*
 * A Retrofit call whose full URL and Authorization header value come from the caller. The phone
 * query is marked encoded, so Retrofit sends it as given and callers must pre-encode it.
 */
package com.microblink.internal.services.yelp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface YelpApiService {
    @GET
    Call<YelpBusinessLookupResponse> lookUpStore(@Url String url,
                                                 @Header("Authorization") String authorization,
                                                 @Query(value = "phone", encoded = true) String phoneNumber);
}
