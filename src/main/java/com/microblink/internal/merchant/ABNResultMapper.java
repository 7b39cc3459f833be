package com.microblink.internal.merchant;

import android.support.annotation.Nullable;

import com.microblink.EntityMapper;
import com.microblink.internal.Utility;
import com.microblink.internal.services.abn.ABNResponse;

/**
 * Turns a business-register record into a merchant: its first business (trading) name, else its
 * entity name. A record with neither gives a detection without a merchant.
 */
public final class ABNResultMapper implements EntityMapper<MerchantDetection, ABNResponse> {

    public static final String SOURCE = "ABN";

    @Override
    public MerchantDetection transform(@Nullable ABNResponse response) {
        MerchantDetection detection = new MerchantDetection();
        if (response != null) {
            String name = Utility.getFirst(response.businessNames());
            if (Utility.isNullOrEmpty(name)) {
                name = response.entityName();
            }
            if (!Utility.isNullOrEmpty(name)) {
                MerchantResult result = new MerchantResult();
                result.name = name;
                result.setSource(SOURCE);
                detection.merchantResult = result;
            }
        }
        return detection;
    }
}
