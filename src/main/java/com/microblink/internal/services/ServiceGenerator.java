package com.microblink.internal.services;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.microblink.internal.Utility;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the SDK's Retrofit services: strings come back as they are, other bodies through Gson,
 * and every call passes the offline, network and header interceptors.
 *
 * The base URL is a setting. Unset, services use the SDK's server and the full URLs the code
 * names; set (a run or a test points it at this machine), every call goes to it, and calls made
 * to a full URL keep their path and query.
 */
public final class ServiceGenerator {

    private static final String DEFAULT_BASE_URL = "https://api.scanservice.example/";

    private static final long TIMEOUT_SECONDS = 60;
    private static final long SHORT_TIMEOUT_SECONDS = 10;

    @Nullable
    private static volatile HttpUrl baseUrl;

    /**
     * Shared by every service, so they share its connections and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new OfflineInterceptor())
            .addInterceptor(new NetworkOfflineInterceptor())
            .addInterceptor(new HeaderInterceptor())
            .build();

    private ServiceGenerator() {
    }

    /**
     * Sets the base URL setting; null goes back to the SDK's server.
     */
    public static void baseUrl(@Nullable String url) {
        baseUrl = url == null ? null : HttpUrl.get(url);
    }

    public static Gson gson() {
        return Utility.gson();
    }

    public static <T> T createService(Class<T> service) {
        return create(service, TIMEOUT_SECONDS);
    }

    /**
     * A service whose calls give up sooner.
     */
    public static <T> T createShortService(Class<T> service) {
        return create(service, SHORT_TIMEOUT_SECONDS);
    }

    private static <T> T create(Class<T> service, long timeoutSeconds) {
        final HttpUrl setting = baseUrl;
        OkHttpClient.Builder client = CLIENT.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (setting != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(setting.scheme()).host(setting.host()).port(setting.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        return new Retrofit.Builder()
                .baseUrl(setting != null ? setting : HttpUrl.get(DEFAULT_BASE_URL))
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .build()
                .create(service);
    }
}
