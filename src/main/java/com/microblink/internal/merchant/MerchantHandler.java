package com.microblink.internal.merchant;

import android.support.annotation.Nullable;

/**
 * One way of finding the merchant of a receipt.
 */
public interface MerchantHandler {
    @Nullable
    MerchantResult merchantResult();
}
