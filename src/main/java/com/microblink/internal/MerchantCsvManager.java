/*
 * Holds the merchant name search CSV as rows of cells, loaded once into one application-wide
 * instance. Loading happens in the constructor when the first getInstance call asks for it, or
 * later by calling parse; csv() hands back the loaded rows.
 */
package com.microblink.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class MerchantCsvManager {

    private static final String TAG = "MerchantCsvManager";
    private static final String MERCHANT_CSV = "microblink/merchant_name_search.csv";
    private static final Object lock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static volatile MerchantCsvManager instance = null;
    private Context context;
    private ArrayList<ArrayList<String>> csv;

    private MerchantCsvManager(@NonNull Context context, boolean parseOnLoad) {
        this.context = context.getApplicationContext();
        // Runs while getInstance holds lock; parse locks it again, which Java monitors allow since
        // they are reentrant.
        if (parseOnLoad) parse();
    }

    public static MerchantCsvManager getInstance(@NonNull Context context) {
        return getInstance(context, false);
    }

    /**
     * parseOnLoad, like the context, only matters on the call that creates the instance.
     */
    public static MerchantCsvManager getInstance(@NonNull Context context, boolean parseOnLoad) {
        MerchantCsvManager result = instance;
        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    instance = result = new MerchantCsvManager(context, parseOnLoad);
                }
            }
        }
        return result;
    }

    @NonNull
    public final ArrayList<ArrayList<String>> csv() {
        synchronized (lock) {
            // Before any parse, or when parsing yields null, an empty list is stored and returned;
            // callers get the shared list itself, not a copy.
            if (csv == null) {
                csv = new ArrayList<>();
            }
            return csv;
        }
    }

    public final void parse() {
        synchronized (lock) {
            try {
                CSVParser parser = new CSVParser(context);
                csv = parser.parseFromFile(MERCHANT_CSV);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    }
}
