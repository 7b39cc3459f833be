package com.microblink.internal;

import android.util.Log;

/**
 * The SDK's own logger. A tag is a String, a Class or the object that logs; each "{}" in the
 * message is replaced by the next argument.
 */
public final class Logger {

    private Logger() {
    }

    public static void v(Object tag, String message, Object... args) {
        Log.v(tag(tag), format(message, args));
    }

    public static void d(Object tag, String message, Object... args) {
        Log.d(tag(tag), format(message, args));
    }

    public static void i(Object tag, String message, Object... args) {
        Log.i(tag(tag), format(message, args));
    }

    public static void w(Object tag, String message, Object... args) {
        Log.w(tag(tag), format(message, args));
    }

    public static void w(Object tag, Throwable throwable, String message, Object... args) {
        Log.w(tag(tag), format(message, args), throwable);
    }

    public static void e(Object tag, String message, Object... args) {
        Log.e(tag(tag), format(message, args));
    }

    public static void e(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), message, throwable);
    }

    public static void e(Object tag, Throwable throwable, String message, Object... args) {
        Log.e(tag(tag), format(message, args), throwable);
    }

    public static void wtf(Object tag, Throwable throwable, String message, Object... args) {
        Log.wtf(tag(tag), format(message, args), throwable);
    }

    static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag == null ? "Logger" : tag.getClass().getSimpleName();
    }

    static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            out.append(message, from, at).append(arg);
            from = at + 2;
        }
        return out.append(message.substring(from)).toString();
    }
}
