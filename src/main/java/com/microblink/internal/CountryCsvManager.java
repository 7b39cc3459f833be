/*
 * Process-wide cache of parsed CSV asset tables, keyed by a country's ISO code. parse loads a
 * country's table into the cache, and contains and csv read it back, so csv returns an empty list
 * until parse has run. One lock guards both singleton creation and each cache access, so a parse
 * in progress blocks readers.
 */
package com.microblink.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.microblink.internal.country.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CountryCsvManager {

    private static final String TAG = "MerchantCsvManager";

    private final static Object lock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static volatile CountryCsvManager instance = null;

    private Context context;

    private Map<String, ArrayList<ArrayList<String>>> data;

    private CountryCsvManager(@NonNull Context context) {
        data = Collections.synchronizedMap(new HashMap<String, ArrayList<ArrayList<String>>>());
        // Only the application context is kept, because the static instance outlives any one
        // component.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set. The
     * context passed on later calls is ignored.
     */
    public static CountryCsvManager getInstance(@NonNull Context context) {
        CountryCsvManager localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new CountryCsvManager(context);
                }
            }
        }
        return localInstance;
    }

    public final boolean contains(@NonNull Country country) {
        synchronized (lock) {
            return data.containsKey(country.isoCode());
        }
    }

    @NonNull
    public final ArrayList<ArrayList<String>> csv(@NonNull Country country) {
        synchronized (lock) {
            String iso = country.isoCode();
            // Returns the cached list itself, so changes made by the caller show up in later
            // calls. A missing country gets a new, uncached empty list.
            return data.containsKey(iso) ? data.get(iso) : new ArrayList<ArrayList<String>>();
        }
    }

    public final void parse(@NonNull Country country) {
        synchronized (lock) {
            ArrayList<ArrayList<String>> response = null;
            try {
                // Only POLAND and SINGAPORE map to a file. Other countries, and files that fail to
                // parse, leave the cache as it was.
                switch (country) {
                    case POLAND:
                        response = new CSVParser(this.context).parseFromFile("microblink/merchant_names_pl.csv");
                        break;
                    case SINGAPORE:
                        response = new CSVParser(this.context).parseFromFile("microblink/singapore_mall_retailers.csv");
                        break;
                }
                if (response != null) {
                    data.put(country.isoCode(), response);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    }
}
