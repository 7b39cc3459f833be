package com.jalvibex.library.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    private static Handler mainHandler;

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Always posts to the main thread, to run after what is queued there.
     */
    public static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
