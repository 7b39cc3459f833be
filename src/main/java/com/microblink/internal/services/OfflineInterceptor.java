/*
 * OkHttp interceptor that, while ReceiptSdk reports offline mode, answers every request itself
 * with a 200 JSON body serialized from a new OfflineResponse, so no network call is made.
 * Otherwise the request proceeds unchanged.
 */
package com.microblink.internal.services;

import android.support.annotation.NonNull;

import com.microblink.ReceiptSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OfflineInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (ReceiptSdk.offline()) {
            final String data = ServiceGenerator.gson().toJson(new OfflineResponse());
            // The builder needs request, protocol, code and message set, or build throws.
            return new okhttp3.Response.Builder()
                    .body(ResponseBody.create(MediaType.parse("application/json"), data))
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .code(200)
                    .build();
        } else {
            return chain.proceed(chain.request());
        }
    }
}
