/*
 * Flattens a list of product lookup responses into form fields and posts them in one blocking call
 * to a logging endpoint. It returns a status string and never throws. Each lookup's fields use an
 * indexed key such as log[i][field], so the entries for one lookup share an index. The debug flag
 * is sent with the data and also decides whether the reply body or a fixed message is returned.
 */
package com.microblink.internal.services.logs;

import com.microblink.ReceiptSdk;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.services.ServiceGenerator;
import com.microblink.internal.services.product.LookupResponse;
import com.microblink.internal.services.product.ProductLookupResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Sends the product intel lookup logs to the logging service.
 */
public final class ProductIntelLoggingCallable implements Callable<String> {
    private static final String TAG = "ProductIntelLoggingCallable";
    private final List<LookupResponse> responses;
    private final String id;

    public ProductIntelLoggingCallable(String id, List<LookupResponse> responses) {
        this.id = id;
        this.responses = responses;
    }

    /**
     * For example key(2, "duration") gives "log[2][duration]", while a null or empty key gives
     * "log[2][]".
     */
    private String key(int i, String key) {
        return String.format(Locale.US, "log[%d][%s]", i, Utility.isNullOrEmpty(key) ? "" : key);
    }

    @Override
    public String call() {
        try {
            // LinkedHashMap keeps the fields in insertion order: the three header fields first,
            // then each lookup's fields in list order.
            Map<String, String> logParams = new LinkedHashMap<>();
            logParams.put("debugger", String.valueOf(ReceiptSdk.debug()));
            logParams.put("source", "android");
            logParams.put("blink_receipt_id", id);

            // With a null or empty list, only the three header fields are posted.
            if (!Utility.isNullOrEmpty(responses)) {
                for (int i = 0; i < responses.size(); i++) {
                    LookupResponse response = responses.get(i);
                    Map<String, String> parameters = response.parameters();
                    // The request field is added only when the lookup has parameters; status code
                    // and duration below are written for every entry.
                    if (!Utility.isNullOrEmpty(parameters)) {
                        String params = Utility.gson().toJson(parameters);
                        logParams.put(key(i, "request"), Utility.isNullOrEmpty(params) ? "" : params);
                    }
                    logParams.put(key(i, "status_code"), String.valueOf(response.statusCode()));
                    logParams.put(key(i, "duration"), String.valueOf(response.duration()));

                    ProductLookupResponse data = response.productResponse();
                    // Response and throwable fields are added only when present, so entries can
                    // have different sets of keys.
                    if (data != null) {
                        String extra = Utility.gson().toJson(data);
                        logParams.put(key(i, "response"), Utility.isNullOrEmpty(extra) ? "" : extra);
                    }

                    Throwable throwable = response.throwable();
                    if (throwable != null) {
                        String extra = throwable.toString();
                        logParams.put(key(i, "throwable"), Utility.isNullOrEmpty(extra) ? "" : extra);
                    }
                }
            }

            LoggingRemoteService loggingRemoteService = ServiceGenerator.createService(LoggingRemoteService.class);
            Response<String> response = loggingRemoteService
                    .log("https://licensing.vendor.example/api/debugs/prod_intel_logs", logParams)
                    .execute();
            if (response.isSuccessful()) {
                // In debug mode the raw reply body is returned, or a fixed message if it is empty;
                // otherwise a fixed success string is returned.
                if (ReceiptSdk.debug()) {
                    String data = response.body();
                    if (Utility.isNullOrEmpty(data)) {
                        return "Product intel service log returned an empty body!";
                    } else {
                        return data;
                    }
                } else {
                    return "Product intel service log success!";
                }
            } else {
                // A failed HTTP status returns the parsed error body text instead of throwing.
                return ServiceUtils.errorMessage(response.errorBody());
            }
        } catch (Exception e) {
            // Any failure, including one while serializing entries, is logged and returned as
            // text, so call() never throws.
            Logger.e(TAG, e.toString());
            return e.toString();
        }
    }
}
