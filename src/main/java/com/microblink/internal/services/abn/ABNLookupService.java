package com.microblink.internal.services.abn;

import com.microblink.Cancelable;
import com.microblink.OnCompleteListener;

/**
 * Looks a tax id up in the business register; both calls take the API key first, then the tax id.
 */
public interface ABNLookupService extends Cancelable {

    void enqueue(String apiKey, String taxId, OnCompleteListener<ABNResponse> callback);

    ABNResponse execute(String apiKey, String taxId);
}
