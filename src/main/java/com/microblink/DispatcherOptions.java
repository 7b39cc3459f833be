package com.microblink;

/**
 * How a recognizer dispatcher runs: its number of reading threads, and whether it reads off the
 * caller's thread.
 */
final class DispatcherOptions {

    private final int threads;
    private boolean async;

    DispatcherOptions(int threads) {
        this.threads = threads;
    }

    DispatcherOptions async(boolean async) {
        this.async = async;
        return this;
    }

    int threads() {
        return threads;
    }

    boolean async() {
        return async;
    }
}
