package com.microblink;

/**
 * Takes camera frames in place of the recognizer until it removes itself from the view.
 */
interface Interceptor {
    void cancel();

    void onIntercept(CameraFrameResult result);
}
