/*
 * Looks up a business by tax id through an ABNLookupService and turns the raw ABNResponse into a
 * MerchantDetection with ABNResultMapper. The lookup can run either blocking or through a
 * callback.
 */
package com.microblink.internal.services.abn;

import com.microblink.OnNullableCompleteListener;
import com.microblink.internal.Logger;
import com.microblink.internal.merchant.ABNResultMapper;
import com.microblink.internal.merchant.MerchantDetection;

public final class ABNRepository {

    private final ABNLookupService service;

    private final ABNResultMapper mapper;

    private static final String TAG = "ABNRepository";

    public ABNRepository(ABNLookupService service, ABNResultMapper mapper) {
        this.service = service;
        this.mapper = mapper;
    }


    /**
     * Exceptions from the mapper or the listener are caught and logged, so a mapping failure means
     * the listener is never called.
     */
    private void deliverResponse(OnNullableCompleteListener listener, ABNResponse mabn){
        try{
            listener.onComplete(mapper.transform(mabn));
        } catch (Exception e){
            Logger.e(TAG, e, e.toString());
        }
    }

    /**
     * Blocks on the service call, and unlike the asynchronous path, any exception from the mapper
     * propagates to the caller.
     */
    public MerchantDetection executeLookupService(ABNLookupRequest request){
        return mapper.transform(service.execute(request.apiKey(), request.taxId()));
    }

    /**
     * The result reaches the listener through deliverResponse, on whatever thread the service
     * invokes its callback.
     */
    public void lookupService(ABNLookupRequest request, OnNullableCompleteListener<MerchantDetection> listener){
        service.enqueue(
                request.apiKey(),
                request.taxId(),
                mabn -> deliverResponse(listener, mabn)
        );
    }

    @Override
    public String toString() {
        return "ABNRepository{" +
                "service=" + service +
                ", mapper=" + mapper +
                '}';
    }
}
