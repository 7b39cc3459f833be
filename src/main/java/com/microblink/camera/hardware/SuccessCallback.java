package com.microblink.camera.hardware;

/**
 * Receives the outcome of an asynchronous camera request, such as a torch change.
 */
public interface SuccessCallback {

    void onSuccess(boolean success);
}
