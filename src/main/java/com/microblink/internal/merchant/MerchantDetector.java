package com.microblink.internal.merchant;

import java.util.ArrayList;

/**
 * Finds the merchant of a receipt from its country, tax id, phone and address, with the country's
 * merchant table (CSV rows) where it has one.
 */
public interface MerchantDetector {
    MerchantResult detectMerchant(String isoCode, String taxId, String phone, String address,
                                  ArrayList<ArrayList<String>> csv);
}
