/*
 * Detects a merchant by looking up a store through GoogleStoreService, setting the SDK's Google
 * API key and a radius of 50 on the request and mapping results with GooglePhoneResultMapper. Both
 * enqueue and execute build a fresh StoreLookupRepository and keep it in a field, so cancel()
 * reaches only the most recent lookup.
 */
package com.microblink.internal.services.google;

import com.microblink.OnNullableCompleteListener;
import com.microblink.ReceiptSdk;
import com.microblink.internal.merchant.GooglePhoneResultMapper;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.services.lookup.StoreLookUpServiceFactory;
import com.microblink.internal.services.lookup.StoreLookupRepository;
import com.microblink.internal.services.lookup.StoreLookupRequest;
import com.microblink.internal.services.merchants.MerchantDetectionProcess;

public class GoogleMerchantLookupProcess implements MerchantDetectionProcess {

    /**
     * Null until the first enqueue or execute, and replaced on every later call.
     */
    private StoreLookupRepository repository;


    @Override
    public void cancel() {
        // The null check lets cancel() run safely before any lookup has started.
        if (repository != null){
            repository.cancel();
        }
    }

    @Override
    public void enqueue(StoreLookupRequest request, OnNullableCompleteListener<MerchantDetection> listener) {
        request.apiKey(ReceiptSdk.googleApiKey())
                .radius(50);
        // rawResults() is read here, when the mapper is built, not when the lookup completes.
        repository = new StoreLookupRepository<>(StoreLookUpServiceFactory.create(0, GoogleStoreService.class), new GooglePhoneResultMapper(request.rawResults()));
        repository.enqueue(request, (storeLookupRequest, merchantDetection) -> {
            notifyDetection(listener, storeLookupRequest, merchantDetection);
        });
    }

    /**
     * Only the detection is forwarded to the listener; the request the repository passes back is
     * ignored.
     */
    private static void notifyDetection(OnNullableCompleteListener listener, StoreLookupRequest storeLookRequest, MerchantDetection merchantDetection){
        listener.onComplete(merchantDetection);
    }
    @Override
    public MerchantDetection execute(StoreLookupRequest request) {
        request.apiKey(ReceiptSdk.googleApiKey())
                .radius(50);
        // Uses the same setup as enqueue, but returns the result of the blocking repository call
        // directly.
        repository = new StoreLookupRepository<>(StoreLookUpServiceFactory.create(0, GoogleStoreService.class), new GooglePhoneResultMapper(request.rawResults()));
        return repository.execute(request);
    }

}
