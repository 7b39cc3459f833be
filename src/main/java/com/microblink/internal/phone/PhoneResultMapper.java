package com.microblink.internal.phone;

import com.microblink.EntityMapper;
import com.microblink.internal.Utility;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.lookup.StoreLookupRequest;
import com.microblink.internal.services.store.StoreLookUpResponse;

import java.util.Collections;

/**
 * Turns the store found for a receipt's phone number into a merchant, kept under that number. A
 * store without a merchant name gives a detection without a merchant.
 */
public final class PhoneResultMapper implements EntityMapper<MerchantDetection, StoreLookUpResponse> {

    public static final String SOURCE = "PHONE LOOKUP";

    private final StoreLookupRequest request;

    public PhoneResultMapper(StoreLookupRequest request) {
        this.request = request;
    }

    @Override
    public MerchantDetection transform(StoreLookUpResponse store) {
        MerchantDetection detection = new MerchantDetection();
        if (!Utility.isNullOrEmpty(store.merchantName())) {
            MerchantResult result = new MerchantResult();
            result.bannerId = store.bannerId();
            result.name = store.merchantName();
            result.googlePlaceId = store.googlePlaceId();
            result.yelpId = store.yelpPlaceId();
            result.setSource(SOURCE);
            detection.merchantResult = result;
            detection.phoneLookupMap = Collections.singletonMap(request.phone(), result);
        }
        return detection;
    }
}
