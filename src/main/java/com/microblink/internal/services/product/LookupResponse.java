package com.microblink.internal.services.product;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * One product lookup as the product-intel log records it: what was asked, the HTTP status, how
 * long it took in milliseconds, and the answer or the error.
 */
public final class LookupResponse {

    private final Map<String, String> parameters;
    private final int statusCode;
    private final long duration;
    private final ProductLookupResponse productResponse;
    private final Throwable throwable;

    public LookupResponse(Map<String, String> parameters, int statusCode, long duration,
                          @Nullable ProductLookupResponse productResponse, @Nullable Throwable throwable) {
        this.parameters = parameters;
        this.statusCode = statusCode;
        this.duration = duration;
        this.productResponse = productResponse;
        this.throwable = throwable;
    }

    public Map<String, String> parameters() {
        return parameters;
    }

    public int statusCode() {
        return statusCode;
    }

    public long duration() {
        return duration;
    }

    @Nullable
    public ProductLookupResponse productResponse() {
        return productResponse;
    }

    @Nullable
    public Throwable throwable() {
        return throwable;
    }
}
