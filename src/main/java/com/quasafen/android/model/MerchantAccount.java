package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A web-mail or web-shop account the user linked, as the service lists it.
 */
public class MerchantAccount {
    @SerializedName("MerchantName")
    private String merchantName;

    @SerializedName("AccountType")
    private int accountType;

    public String getMerchantName() {
        return merchantName;
    }

    public int getAccountType() {
        return accountType;
    }
}
