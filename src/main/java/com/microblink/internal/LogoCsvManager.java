/*
 * Loads a CSV mapping detected logo names to a banner id and a display name, and looks logos up
 * case-insensitively. One application-wide instance holds the rows; bannerId, friendlyName and has
 * only see data after parse runs, and all of them share one static lock with instance creation.
 */
package com.microblink.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.microblink.Retailer;

import java.util.ArrayList;
import java.util.Locale;

public final class LogoCsvManager {

    private static final String TAG = "LogoCsvManager";
    private static final Object lock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static volatile LogoCsvManager instance = null;
    private Context context;
    /**
     * Key is the lower-cased first cell; value is a one-entry map from that cell as written to the
     * second cell, so row "Foo,12" becomes "foo" -> {"Foo" -> "12"}.
     */
    private SimpleArrayMap<String, SimpleArrayMap<String, String>> contents;

    private LogoCsvManager(@NonNull Context context) {
        contents = new SimpleArrayMap<>();
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is used, and
     * later ones are ignored.
     */
    public static LogoCsvManager getInstance(@NonNull Context context) {
        LogoCsvManager result = instance;
        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    instance = result = new LogoCsvManager(context);
                }
            }
        }
        return result;
    }

    public final int bannerId(@NonNull String logo) {
        synchronized (lock) {
            String key = logo.toLowerCase(Locale.US);
            SimpleArrayMap<String, String> value = contents.containsKey(key) ? contents.get(key) : null;
            if (value != null) {
                try {
                    // A second cell that is not an int, like an unknown logo, falls back to the
                    // unknown retailer's banner id.
                    return Integer.valueOf(value.valueAt(0));
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
        return Retailer.UNKNOWN.bannerId();
    }

    public final String friendlyName(@NonNull String logo) {
        synchronized (lock) {
            String key = logo.toLowerCase(Locale.US);
            SimpleArrayMap<String, String> value = contents.containsKey(key) ? contents.get(key) : null;
            // Gives the first cell as written, so "foo" yields "Foo"; null if the logo is unknown.
            return value == null ? null : value.keyAt(0);
        }
    }

    public final boolean has() {
        synchronized (lock) {
            return !contents.isEmpty();
        }
    }

    public final void parse() {
        synchronized (lock) {
            try {
                CSVParser parser = new CSVParser(context);
                ArrayList<ArrayList<String>> csv = parser.parseFromFile("microblink/logo_detection_mapping.csv");
                if (!Utility.isNullOrEmpty(csv)) {
                    for (ArrayList<String> line : csv) {
                        String key = Utility.getFirst(line);
                        if (Utility.isNullOrEmpty(key)) continue;
                        SimpleArrayMap<String, String> value = new SimpleArrayMap<String, String>();
                        // A row with one cell throws here and ends the loop, keeping earlier rows;
                        // a repeated lower-cased key keeps the later row.
                        value.put(key, line.get(1));
                        contents.put(key.toLowerCase(Locale.US), value);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    }
}
