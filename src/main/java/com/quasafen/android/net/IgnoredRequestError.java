package com.quasafen.android.net;

/**
 * An error its request's caller has chosen to pass over without the usual error handling.
 */
public class IgnoredRequestError extends Exception {
    public IgnoredRequestError(String message) {
        super(message);
    }
}
