/*
 * Adds token, uid and JSON content headers to each outgoing OkHttp request when the token manager
 * holds a current access token; without a token the request proceeds unchanged.
 */
package com.microblink.internal.services;

import com.microblink.AccessToken;
import com.microblink.AccessTokenManager;
import com.microblink.internal.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";

    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        final AccessToken token = AccessTokenManager.getInstance().currentAccessToken();
        if (token != null) {
            // Headers.Builder.add appends rather than replaces, so a request that already carries
            // one of these header names ends up sending both values.
            Headers.Builder builder = originalRequest.headers().newBuilder();
            builder.add("Api-Token", token.token());
            builder.add("uid", String.valueOf(token.uid()));
            builder.add("Content-Type", "application/json");
            builder.add("Accept", "application/vnd.windfall+json;version=1");
            // If rebuilding the request throws, the failure is only logged and the original
            // request, without the added headers, goes on down the chain.
            try {
                originalRequest = originalRequest.newBuilder().headers(builder.build()).build();
            } catch (Exception e){
                Logger.e(TAG, e, e.toString());
            }
        }

        return chain.proceed(originalRequest);
    }

}
