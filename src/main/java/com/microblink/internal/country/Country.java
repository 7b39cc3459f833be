package com.microblink.internal.country;

import android.support.annotation.Nullable;

/**
 * Countries whose receipts get their own merchant matching.
 */
public enum Country {
    SPAIN("ES"),
    SINGAPORE("SG"),
    POLAND("PL");

    private final String isoCode;

    Country(String isoCode) {
        this.isoCode = isoCode;
    }

    public String isoCode() {
        return isoCode;
    }

    /**
     * The country of an ISO code, in any case; null for other codes.
     */
    @Nullable
    public static Country getCountryByCode(@Nullable String code) {
        for (Country country : values()) {
            if (country.isoCode.equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }
}
