package com.microblink.internal.merchant;

import android.support.annotation.Nullable;

import com.microblink.internal.Utility;

/**
 * A result is valid when it names a merchant.
 */
public final class MerchantResultValidatorImpl implements MerchantResultValidator {

    @Override
    public boolean valid(@Nullable MerchantResult result) {
        return result != null && !Utility.isNullOrEmpty(result.name);
    }
}
