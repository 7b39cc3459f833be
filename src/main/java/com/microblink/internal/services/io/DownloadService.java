package com.microblink.internal.services.io;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads the file at a URL.
 */
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
