package com.quasafen.android.model;

import com.quasafen.android.RPApplication;
import com.quasafen.android.net.InitAppRequest;

/**
 * Keeps a newly linked account with the others the init data lists, so the next scrapes and
 * sign-ins find it before the init data is fetched again.
 */
public class MerchantAccountStore {
    private final RPApplication application;

    public MerchantAccountStore(RPApplication application) {
        this.application = application;
    }

    public void save(MerchantAccount account) {
        InitAppRequest.InitAppDataSet data = application.getInitAppDataSet();
        if (data != null && account != null) {
            data.putMerchantAccount(account);
        }
    }
}
