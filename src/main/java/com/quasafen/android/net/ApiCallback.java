package com.quasafen.android.net;

/**
 * What a request reports to once its call has finished, successfully or not. The activity that
 * starts the request passes one to ApiRequest.prepare.
 */
public interface ApiCallback<R> {
    void onFinished(RequestResult<R> result);
}
