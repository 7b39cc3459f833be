/*
 * Runs a merchant lookup against the store-lookup service, either asynchronously through enqueue
 * or blocking through execute. Each call builds a new StoreLookupRepository with a
 * PhoneResultMapper bound to that call's request. The field keeps only the latest repository, so
 * cancel reaches only the most recent call and does nothing before the first call.
 */
package com.microblink.internal.services.merchants;

import com.microblink.OnNullableCompleteListener;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.phone.PhoneResultMapper;
import com.microblink.internal.services.lookup.BlinkStoreLookupService;
import com.microblink.internal.services.lookup.StoreLookUpServiceFactory;
import com.microblink.internal.services.lookup.StoreLookupRepository;
import com.microblink.internal.services.lookup.StoreLookupRequest;

/**
 * MerchantDetectionProcess implementation that retrieves merchant detection using the Blink store API.
 */
public class BlinkMerchantLookupProcess implements MerchantDetectionProcess {
    private StoreLookupRepository repository;

    @Override
    public void enqueue(StoreLookupRequest parameter, OnNullableCompleteListener<MerchantDetection> onCompleteListener) {
        // Building the repository per call binds the mapper to this request, and it replaces any
        // earlier repository in the field.
        repository = new StoreLookupRepository<>(StoreLookUpServiceFactory.create(2, BlinkStoreLookupService.class), new PhoneResultMapper(parameter));
        repository.enqueue(parameter, (storeLookupRequest, response) -> notifyListener(
                onCompleteListener,
                storeLookupRequest,
                response
        ));
    }

    @Override
    public void cancel() {
        if (repository != null) {
            repository.cancel();
        }
    }

    @Override
    public MerchantDetection execute(StoreLookupRequest request) {
        repository = new StoreLookupRepository<>(StoreLookUpServiceFactory.create(2, BlinkStoreLookupService.class), new PhoneResultMapper(request));
        return repository.execute(request);
    }

    /**
     * The request argument is ignored; only the detection, which may be null, reaches the
     * listener.
     */
    private static void notifyListener(OnNullableCompleteListener<MerchantDetection> onCompleteListener, StoreLookupRequest storeLookupRequest, MerchantDetection response) {
        onCompleteListener.onComplete(response);
    }
}
