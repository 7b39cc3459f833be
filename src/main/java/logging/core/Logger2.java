package logging.core;

import android.util.Log;

/**
 * The app's logger: the static calls log under the app tag, forTag(tag) gives a logger for its own
 * tag. Messages with arguments are formatted with String.format.
 */
public final class Logger2 {
    private static final String TAG = "Quasafen";

    private Logger2() {
    }

    public static Tagged forTag(String tag) {
        return new Tagged(tag);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            Log.d(tag, String.valueOf(message));
        }

        public void debug(String format, Object... args) {
            Log.d(tag, String.format(format, args));
        }

        public void error(String message) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
