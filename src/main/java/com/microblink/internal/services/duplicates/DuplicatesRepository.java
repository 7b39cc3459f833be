/*
 * Builds duplicate-search parameters from a receipt's fields and its product count, then runs the
 * blocking DuplicateSearchService call on a caller-supplied executor. The result is exposed as a
 * Play services Task: searchDuplicates does the mapping, and duplicate wraps it so the work runs
 * on the executor instead of the calling thread.
 */
package com.microblink.internal.services.duplicates;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.microblink.DateTime;
import com.microblink.Product;
import com.microblink.Receipt;
import com.microblink.TypeValueUtils;
import com.microblink.internal.services.receipt.duplicates.DuplicateParameters;
import com.microblink.internal.services.receipt.duplicates.DuplicateSearchResponse;
import com.microblink.internal.services.receipt.duplicates.DuplicateSearchService;
import com.microblink.internal.services.receipt.duplicates.DuplicateSearchServiceImpl;

import java.util.List;
import java.util.concurrent.Executor;

public final class DuplicatesRepository {

    /**
     * The public constructor always installs DuplicateSearchServiceImpl, and the private
     * constructor is the only way to pass another service.
     */
    private DuplicateSearchService service;

    public DuplicatesRepository(){
        this(new DuplicateSearchServiceImpl());
    }

    private DuplicatesRepository(DuplicateSearchService service){
        this.service = service;
    }

    private DuplicateSearchResponse searchDuplicates(Receipt receipt, List<Product> products){
        // Date and time both come from this one DateTime; when the receipt has none, both
        // parameters are null.
        final DateTime receiptDateTime = receipt.purchaseDateTime();
        // Each typed receipt value is unwrapped with TypeValueUtils.value before it goes to the
        // builder. products must be non-null because its size is sent as productCount, and an
        // empty list sends 0.
        return service.execute(DuplicateParameters.newBuilder()
                .phoneNumber(TypeValueUtils.value(receipt.storePhone()))
                .total(TypeValueUtils.value(receipt.total()))
                .last4CreditCard(TypeValueUtils.value(receipt.last4Digits()))
                .time(receiptDateTime != null ? TypeValueUtils.value(receiptDateTime.time()) : null)
                .transactionId(TypeValueUtils.value(receipt.transactionId()))
                .cashierId(TypeValueUtils.value(receipt.cashierId()))
                .merchantName(TypeValueUtils.value(receipt.merchantName()))
                .registerId(TypeValueUtils.value(receipt.registerId()))
                .productCount(products.size())
                .date(receiptDateTime != null ? TypeValueUtils.value(receiptDateTime.date()) : null)
                .build()
        );
    }

    public Task<DuplicateSearchResponse> duplicate(Executor executor, Receipt receipt, List<Product> products) {
        // An exception thrown inside searchDuplicates fails the returned Task instead of reaching
        // the caller directly.
        return Tasks.call(executor, () -> searchDuplicates(receipt, products));
    }
}
