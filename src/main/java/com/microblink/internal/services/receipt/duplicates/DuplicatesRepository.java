/*
 * Checks a receipt for duplicates. It copies the store phone, total, card digits, purchase time
 * and date, transaction, cashier, merchant and register ids, plus the product count, into
 * DuplicateParameters. It then returns the search's duplicate flag, which reads false when the
 * search fails.
 */
package com.microblink.internal.services.receipt.duplicates;

import android.support.annotation.NonNull;

import com.microblink.DateTime;
import com.microblink.Product;
import com.microblink.Receipt;
import com.microblink.TypeValueUtils;

import java.util.List;

public final class DuplicatesRepository {

    @NonNull
    private DuplicateSearchService service;

    public DuplicatesRepository() {
        this(new DuplicateSearchServiceImpl());
    }

    private DuplicatesRepository(@NonNull DuplicateSearchService service) {
        this.service = service;
    }

    public final boolean duplicate(@NonNull Receipt receipt, @NonNull List<Product> products) {
        // The purchase date-time may be null; then time and date stay null and are left out of the
        // request.
        DateTime purchaseDateTime = receipt.purchaseDateTime();
        // The product count comes from the list passed in rather than from the receipt, so the
        // caller decides which products are counted.
        return service.execute(DuplicateParameters.newBuilder()
                .phoneNumber(TypeValueUtils.value(receipt.storePhone()))
                .total(TypeValueUtils.value(receipt.total()))
                .last4CreditCard(TypeValueUtils.value(receipt.last4Digits()))
                .time(purchaseDateTime != null ? TypeValueUtils.value(purchaseDateTime.time()) : null)
                .transactionId(TypeValueUtils.value(receipt.transactionId()))
                .cashierId(TypeValueUtils.value(receipt.cashierId()))
                .merchantName(TypeValueUtils.value(receipt.merchantName()))
                .registerId(TypeValueUtils.value(receipt.registerId()))
                .productCount(products.size())
                .date(purchaseDateTime != null ? TypeValueUtils.value(purchaseDateTime.date()) : null)
                .build()).duplicate();
    }
}
