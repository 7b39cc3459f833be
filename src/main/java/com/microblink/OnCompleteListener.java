package com.microblink;

/**
 * Receives the result of an SDK call when it completes.
 */
public interface OnCompleteListener<T> {
    void onComplete(T result);
}
