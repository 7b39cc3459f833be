/*
 * Picks a merchant for a receipt from its tax id, with rules for Spain, Singapore and Poland.
 * merchantResult turns the stored country code into a Country and hands the tax id to the
 * MerchantDetector. Only Singapore also passes phone, store address and rows from a CSV that the
 * shared CountryCsvManager parses on first use. Any other country, a missing detector or an empty
 * tax id yields null.
 */
package com.microblink.internal.country;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.StringType;
import com.microblink.TypeValueUtils;
import com.microblink.internal.CountryCsvManager;
import com.microblink.internal.Utility;
import com.microblink.internal.merchant.MerchantDetector;
import com.microblink.internal.merchant.MerchantHandler;
import com.microblink.internal.merchant.MerchantResult;

import java.util.ArrayList;

/**
 * Handles {@link MerchantResult} generations for Poland, Singapore and Spain.
 *
 */
public final class CountrySpecificResultHandler implements MerchantHandler {

    /**
     * When null, merchantResult skips all detection and returns null.
     */
    @Nullable
    private MerchantDetector detector;
    // application context
    private Context applicationContext;

    // data members that can be extracted by scanning this country
    private String country;
    private StringType taxId;
    private String countryCode;
    private StringType phone;
    private StringType storeAddress;

    /**
     * All values are stored as given; nothing is checked or looked up until merchantResult runs.
     */
    public CountrySpecificResultHandler(@NonNull Context context,
                                        @Nullable MerchantDetector detector,
                                        String country,
                                        final StringType taxId,
                                        final String countryCode,
                                        final StringType phone,
                                        final StringType storeAddress) {
        this.applicationContext = context;
        this.country = country;
        this.taxId = taxId;
        this.countryCode = countryCode;
        this.detector = detector;
        this.phone = phone;
        this.storeAddress = storeAddress;
    }

    @SuppressWarnings("all")
    @Override
    @Nullable
    public final MerchantResult merchantResult() {
        if (detector != null) {
            // detect merchant
            MerchantResult merchantResult;
            Country country = null;

            // matching using tax id
            if (!Utility.isNullOrEmpty(this.country)) {
                // The country name only gates the lookup, and the enum itself comes from
                // countryCode. A blank name leaves country null, which ends in a null result.
                country = Country.getCountryByCode(countryCode);
            }

            final String taxIdValue = TypeValueUtils.value(taxId);
            // An empty or missing tax id skips matching and reaches the final return null.
            if (!Utility.isNullOrEmpty(taxIdValue)) {
                // Spain and Poland match on tax id alone, passing an empty phone, an empty address
                // and no CSV rows.
                if (country == Country.SPAIN) {
                    merchantResult = detector.detectMerchant(
                            country.isoCode(),
                            taxIdValue,
                            "",
                            "",
                            new ArrayList<ArrayList<String>>());
                } else if (country == Country.SINGAPORE) {
                    // The Singapore CSV is parsed only when the manager does not already hold it,
                    // so later calls reuse what it stored.
                    if (!CountryCsvManager.getInstance(applicationContext).contains(Country.SINGAPORE)) {
                        CountryCsvManager.getInstance(applicationContext).parse(Country.SINGAPORE);
                    }

                    merchantResult = detector.detectMerchant(
                            country.isoCode(),
                            taxIdValue,
                            TypeValueUtils.value(phone),
                            TypeValueUtils.value(storeAddress),
                            CountryCsvManager.getInstance(applicationContext).csv(Country.SINGAPORE));
                } else if (country == Country.POLAND) {
                    merchantResult = detector.detectMerchant(
                            country.isoCode(),
                            taxIdValue,
                            "",
                            "",
                            new ArrayList<ArrayList<String>>());
                } else {
                    merchantResult = null;
                }
                return merchantResult;
            }
        }
        return null;
    }
}
