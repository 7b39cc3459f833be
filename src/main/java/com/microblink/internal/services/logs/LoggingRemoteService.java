package com.microblink.internal.services.logs;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts debug logs as form fields to the full URL given.
 */
public interface LoggingRemoteService {

    @FormUrlEncoded
    @POST
    Call<String> log(@Url String url, @FieldMap Map<String, String> fields);
}
