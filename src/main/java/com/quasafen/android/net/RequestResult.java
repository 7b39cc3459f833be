package com.quasafen.android.net;

/**
 * The outcome of a request: the parsed payload, or the error that stopped it.
 */
public class RequestResult<T> {
    private final ApiRequest<?, T> request;
    private final T data;
    private final Throwable error;

    RequestResult(ApiRequest<?, T> request, T data, Throwable error) {
        this.request = request;
        this.data = data;
        this.error = error;
    }

    public ApiRequest<?, T> getRequest() {
        return request;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isError() {
        return error != null;
    }
}
