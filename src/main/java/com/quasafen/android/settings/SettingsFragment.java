package com.quasafen.android.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.databinding.SettingsBinding;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.helpdesk.HelpdeskFragment;
import com.quasafen.android.net.InitAppRequest;

/**
 * The settings screen (R.layout.settings): the user's e-mail accounts, the legal pages, the FAQ
 * and the app's version. As the root of the account tab it has no back button; opened from
 * another screen it has one.
 */
public class SettingsFragment extends BaseFragment2 {
    private static final String IS_TAB_ROOT = "IS_TAB_ROOT";

    protected SettingsBinding binding;

    public static SettingsFragment newInstance(boolean isTabRoot) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(argsFor(isTabRoot));
        return fragment;
    }

    protected static Bundle argsFor(boolean isTabRoot) {
        Bundle args = new Bundle();
        args.putBoolean(IS_TAB_ROOT, isTabRoot);
        return args;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public int getTitleRes() {
        return R.string.settings_title;
    }

    @Override
    protected boolean isCancelable() {
        return getArguments() == null || !getArguments().getBoolean(IS_TAB_ROOT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the rows whose screens are in this app are shown; the debug switches are not.
        for (int i = 0; i < binding.settingsScrollView.getChildCount(); i++) {
            ViewGroup rows = (ViewGroup) binding.settingsScrollView.getChildAt(i);
            for (int j = 0; j < rows.getChildCount(); j++) {
                rows.getChildAt(j).setVisibility(View.GONE);
            }
        }
        show(binding.settingsAccounts, R.string.settings_accounts_label);
        show(binding.settingsTermsServices, R.string.term_services);
        show(binding.settingsPrivacyPolicy, R.string.privacy_policy);
        show(binding.settingsFaq, R.string.faq);
        binding.helpdeskBanner.setVisibility(View.VISIBLE);
        // The unread tickets the helpdesk list counted when it last loaded.
        int unreadTickets = rpApplication().getUnreadTicketCount();
        binding.helpdeskBadge.setVisibility(unreadTickets > 0 ? View.VISIBLE : View.GONE);
        binding.helpdeskBadge.setText(String.valueOf(unreadTickets));
        // A build without a version name shows no version.
        if (versionName() != null) {
            binding.versionLabel.setVisibility(View.VISIBLE);
            binding.versionLabel.setText(getString(R.string.settings_version, versionName()));
        }

        binding.settingsAccounts.setOnClickListener(v -> open(new RegSettingsFragment()));
        binding.helpdeskBanner.setOnClickListener(v -> open(new HelpdeskFragment()));
        binding.settingsTermsServices.setOnClickListener(v -> {
            InitAppRequest.InitAppDataSet data = getInitAppData();
            if (data != null) {
                open(WebViewFragment.newInstance(data.getTermsOfServiceUrl(), getString(R.string.term_services)));
            }
        });
        binding.settingsPrivacyPolicy.setOnClickListener(v -> {
            InitAppRequest.InitAppDataSet data = getInitAppData();
            if (data != null) {
                open(WebViewFragment.newInstance(data.getPrivacyPolicyUrl(), getString(R.string.privacy_policy)));
            }
        });
        binding.settingsFaq.setOnClickListener(v -> {
            InitAppRequest.InitAppDataSet data = getInitAppData();
            if (data != null) {
                open(WebViewFragment.newInstance(data.getFaqUrl(), getString(R.string.faq)));
            }
        });
    }

    /**
     * Rows open their screens over the whole window, like this screen when the gate opens it.
     */
    private void open(androidx.fragment.app.Fragment fragment) {
        openFragmentInContainer(fragment, true, true, RPActivity.CONTAINER_FULL_SCREEN);
    }

    private static void show(android.widget.TextView row, int textRes) {
        row.setVisibility(View.VISIBLE);
        row.setText(textRes);
    }

    private String versionName() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
