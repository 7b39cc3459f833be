package com.microblink.internal.services.linux;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The remote recognizer: the frame as a file part, then the request's facts as text parts.
 */
public interface LinuxRemoteService {

    @Multipart
    @POST
    Call<LinuxResponse> recognize(@Url String url,
                                  @Part MultipartBody.Part image,
                                  @Part("nonce") RequestBody nonce,
                                  @Part("image_number") RequestBody imageNumber,
                                  @Part("sdk_version") RequestBody sdkVersion,
                                  @Part("token") RequestBody token,
                                  @Part("country") RequestBody country,
                                  @Part("package_name") RequestBody packageName,
                                  @Part("attempts") RequestBody attempts,
                                  @Part("sorted") RequestBody sorted,
                                  @Part("session_number") RequestBody sessionNumber);
}
