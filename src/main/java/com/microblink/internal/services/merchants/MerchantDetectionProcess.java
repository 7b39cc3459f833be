package com.microblink.internal.services.merchants;

import com.microblink.Cancelable;
import com.microblink.OnNullableCompleteListener;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.services.lookup.StoreLookupRequest;

/**
 * One step of a merchant lookup; its detection is null when it found nothing.
 */
public interface MerchantDetectionProcess extends Cancelable {

    void enqueue(StoreLookupRequest request, OnNullableCompleteListener<MerchantDetection> listener);

    MerchantDetection execute(StoreLookupRequest request);
}
