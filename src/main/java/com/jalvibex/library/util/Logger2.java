package com.jalvibex.library.util;

import android.util.Log;

public class Logger2 {

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Logs at debug level when debug is set, otherwise at info level.
     */
    public static void log(String tag, String msg, boolean debug) {
        if (debug) {
            Log.d(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
