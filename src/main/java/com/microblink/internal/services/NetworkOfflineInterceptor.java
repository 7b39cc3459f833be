/*
 * Short-circuits OkHttp calls when the SDK reports the network as offline or the app lacks
 * internet permission, answering with a locally built JSON response instead of touching the
 * network. In every other case the request proceeds normally.
 */
package com.microblink.internal.services;

import com.google.gson.Gson;
import com.microblink.ReceiptSdk;
import com.microblink.internal.Logger;
import com.microblink.internal.Validate;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkOfflineInterceptor implements Interceptor {

    private static final String TAG = "NetworkOfflineInterceptor";

    @Override public Response intercept(Chain chain) throws IOException {
        if (ReceiptSdk.networkOffline() || !Validate.hasInternetPermissions(ReceiptSdk.applicationContext())){
            // The logged status reads false when the short-circuit comes only from missing
            // internet permission.
            Logger.w(TAG, "Networking offline status: " + ReceiptSdk.networkOffline());
            // The body is a NetworkOfflineResponse serialized with ServiceGenerator's shared Gson
            // instance.
            final NetworkOfflineResponse cityResponse = new NetworkOfflineResponse();
            final Gson gson = ServiceGenerator.gson();
            final String json = gson.toJson(cityResponse);
            final Response.Builder builder = new Response.Builder();
            // The built response has code 400 with message "OK", so isSuccessful() is false and
            // callers treat the JSON body as an error.
            return builder.body(ResponseBody.create(MediaType.parse("application/json"), json))
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    // just return an json errored response
                    .code(400)
                    .build();
        }
        return chain.proceed(chain.request());
    }
}
