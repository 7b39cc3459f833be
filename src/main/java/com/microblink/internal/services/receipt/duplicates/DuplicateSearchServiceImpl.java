/*
 * Runs a duplicate search in a blocking call. The parameters method turns DuplicateParameters into
 * form fields, and execute posts them through a ReceiptApiService built by
 * ServiceGenerator.createShortService and returns the parsed body. An HTTP error, an empty body or
 * a thrown exception is logged and answered with one shared empty response whose duplicate flag is
 * false.
 */
package com.microblink.internal.services.receipt.duplicates;

import android.support.annotation.NonNull;

import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.services.ServiceGenerator;
import com.microblink.internal.services.receipt.ReceiptApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public final class DuplicateSearchServiceImpl implements DuplicateSearchService {

    private static final String TAG = "DuplicateSearchServiceImpl";

    /**
     * Shared fallback returned on every failure; its flag is false and its parameters are null.
     */
    private static final DuplicateSearchResponse EMPTY = new DuplicateSearchResponse();

    /**
     * A string field is added only when it is non-null and non-empty, while total and
     * product_count are always sent. For example, total 12.5 becomes "12.5" and a count of 0
     * becomes "0". Time goes under purchased_time_hh_mm, and receiptDateTime is never sent.
     */
    private Map<String, String> parameters(@NonNull DuplicateParameters parameters) {
        Map<String, String> fields = new HashMap<>();

        String barcode = parameters.barcode();
        if (!Utility.isNullOrEmpty(barcode)) {
            fields.put("barcode", barcode);
        }
        String phoneNumber = parameters.phoneNumber();
        if (!Utility.isNullOrEmpty(phoneNumber)) {
            fields.put("phone_number", phoneNumber);
        }
        fields.put("total", String.valueOf(parameters.total()));
        String last4CreditCard = parameters.last4CreditCard();
        if (!Utility.isNullOrEmpty(last4CreditCard)) {
            fields.put("last_4_cc", last4CreditCard);
        }
        String time = parameters.time();
        if (!Utility.isNullOrEmpty(time)) {
            fields.put("purchased_time_hh_mm", time);
        }
        String transactionId = parameters.transactionId();
        if (!Utility.isNullOrEmpty(transactionId)) {
            fields.put("transaction_id", transactionId);
        }
        String cashierId = parameters.cashierId();
        if (!Utility.isNullOrEmpty(cashierId)) {
            fields.put("cashier_id", cashierId);
        }
        String merchantName = parameters.merchantName();
        if (!Utility.isNullOrEmpty(merchantName)) {
            fields.put("merchant_name", merchantName);
        }
        String registerId = parameters.registerId();
        if (!Utility.isNullOrEmpty(registerId)) {
            fields.put("register_id", registerId);
        }
        fields.put("product_count", String.valueOf(parameters.productCount()));
        String date = parameters.date();
        if (!Utility.isNullOrEmpty(date)) {
            fields.put("purchased_date", date);
        }
        return fields;
    }

    @NonNull
    @Override
    public final DuplicateSearchResponse execute(@NonNull DuplicateParameters parameters) {
        // Call.execute blocks the current thread, so on Android this must run off the main thread.
        try {
            Response<DuplicateSearchResponse> response = ServiceGenerator.createShortService(ReceiptApiService.class)
                    .duplicateSearch(parameters(parameters))
                    .execute();
            if (response.isSuccessful()) {
                DuplicateSearchResponse services = response.body();
                // A successful reply with no body falls through to the empty response.
                if (services != null) {
                    Logger.d(TAG, services.toString());
                    return services;
                }
            } else {
                Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
            }
        } catch (Exception exception) {
            Logger.e(TAG, exception.toString());
        }
        return EMPTY;
    }
}
