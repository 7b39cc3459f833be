/*
 * Retrofit definition that posts a License as a JSON body to the fixed licensees path, with a
 * versioned Accept header and a JSON Content-Type header.
 */
package com.microblink.internal.services.license;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LicenseApiService {

    @Headers({
            "Accept: application/vnd.windfall+json;version=1",
            "Content-Type: application/json"
    })
    @POST("/api/licensees")
    Call<LicenseServiceResponse> create(@Body License license);
}
