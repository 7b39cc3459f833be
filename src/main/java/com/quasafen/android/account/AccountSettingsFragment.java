package com.quasafen.android.account;

import com.quasafen.android.settings.SettingsFragment;

/**
 * The settings screen as the root of the home page's account tab, without a back button.
 */
public class AccountSettingsFragment extends SettingsFragment {

    public static AccountSettingsFragment newInstance() {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        fragment.setArguments(argsFor(true));
        return fragment;
    }
}
