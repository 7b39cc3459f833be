package com.quasafen.android.net;

/**
 * Receives the result of a request on the main thread.
 */
public interface RequestCallback<T> {
    void onRequestFinished(RequestResult<T> result);
}
