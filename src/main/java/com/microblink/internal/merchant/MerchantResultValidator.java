package com.microblink.internal.merchant;

import android.support.annotation.Nullable;

/**
 * Decides whether a merchant result is good enough to end a lookup.
 */
public interface MerchantResultValidator {
    boolean valid(@Nullable MerchantResult result);
}
