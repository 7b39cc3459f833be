package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a request body with the request's options, for the calls whose body is sent enveloped.
 */
public class RequestEnvelope<T> {
    @SerializedName("Data")
    private final T data;

    @SerializedName("Options")
    private final Object options;

    public RequestEnvelope(T data, Object options) {
        this.data = data;
        this.options = options;
    }
}
