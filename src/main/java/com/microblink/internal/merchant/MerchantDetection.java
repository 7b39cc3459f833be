package com.microblink.internal.merchant;

import java.util.Map;

/**
 * Outcome of a merchant lookup: the merchant chosen, and every result found, by source.
 */
public final class MerchantDetection {
    public MerchantResult merchantResult;
    public Map<String, MerchantResult> phoneLookupMap;
}
