package com.microblink;

import android.support.annotation.Nullable;

/**
 * Receives the result of an SDK call when it completes; the result may be null.
 */
public interface OnNullableCompleteListener<T> {
    void onComplete(@Nullable T result);
}
