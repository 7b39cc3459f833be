/*
 * Retrofit definitions for three GET place lookups, each sent to a URL passed per call with the
 * key as a query: a text search by query, a nearby search by location and radius, and a details
 * lookup by place id.
 */
package com.microblink.internal.services.google;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface GoogleApiService {

    @GET
    Call<GoogleLookupResponse> lookUpStore(@Url String url,
                                           @Query("query") String query,
                                           @Query("key") String secret,
                                           @QueryMap Map<String, String> options);

    /**
     * Radius is an Integer, so a null value leaves the parameter out, because Retrofit skips null
     * query values.
     */
    @GET
    Call<NearbySearchResults> lookupByLocation(@Url String url,
                                               @Query("key") String secret,
                                               @Query("location") String location,
                                               @Query("radius") Integer radius,
                                               @QueryMap Map<String, String> options);

    @GET
    Call<GooglePlaceResponse> lookupByPlaceId(@Url String url,
                                              @Query("key") String secret,
                                              @Query("placeid") String placeId);
}
