/*
 * Declares a single no-argument completion hook that carries no result or error.
 */
package com.quasafen.android.util;

public interface Callback2 {
    void onComplete();
}
