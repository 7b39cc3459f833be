package com.microblink.internal.merchant;

import android.support.annotation.Nullable;

import com.microblink.StringType;
import com.microblink.TypeValueUtils;
import com.microblink.internal.Utility;

/**
 * Handles {@link MerchantResult} generation when valid merchant is detected without
 * any additional merchant detection steps
 *
 */
@SuppressWarnings("WeakerAccess")
public final class DetectedMerchantHandler implements MerchantHandler {

    // merchant name to return in merchant result
    private StringType merchantName;
    // declared banner id for merchant name
    private int detectedBannerId;

    public DetectedMerchantHandler(StringType merchantName, int detectedBannerId) {
        this.merchantName = merchantName;
        this.detectedBannerId = detectedBannerId;
    }

    /**
     * Builds a result only when the name is non-empty and the banner id is not -1. Otherwise
     * returns null.
     */
    @SuppressWarnings("all")
    @Nullable
    @Override
    public final MerchantResult merchantResult() {
        final String merchantName = TypeValueUtils.value(this.merchantName);
        if (!Utility.isNullOrEmpty(merchantName) && this.detectedBannerId != -1) {
            final MerchantResult merchantResult = new MerchantResult();
            merchantResult.bannerId = this.detectedBannerId;
            merchantResult.name = merchantName;
            // Tags the result as coming from the merchant CSV. No detector lookup is involved.
            merchantResult.setSource("MERCHANT CSV");
            return merchantResult;
        } else {
            return null;
        }
    }

}
