package com.quasafen.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasafen.android.R;
import com.quasafen.android.databinding.RegistrationEmailItemBinding;
import com.quasafen.android.databinding.SettingsRegistrationBinding;
import com.quasafen.android.events.InitDataEvent;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.register.RegisterActivity;
import com.squareup.otto.Subscribe;

/**
 * The user's e-mail accounts (R.layout.settings_registration): the primary address and the
 * secondary ones, each opening registration to change it, and a row to add another address. An
 * unregistered user gets a row that starts registration instead.
 */
public class RegSettingsFragment extends BaseFragment2 {
    private SettingsRegistrationBinding binding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingsRegistrationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public int getTitleRes() {
        return R.string.settings_registration_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Merchant accounts and the promotion bubble belong to the merchant-linking screens.
        binding.availableMerchantsSection.setVisibility(View.GONE);
        binding.availableMerchantsContainer.setVisibility(View.GONE);
        binding.imAmazonSection.setVisibility(View.GONE);
        binding.imAmazonItemContainer.setVisibility(View.GONE);
        binding.settingsAddAvailableMerchant.setVisibility(View.GONE);
        binding.settingsAddAvailableMerchantIncentive.setVisibility(View.GONE);
        binding.bubblePromo.getRoot().setVisibility(View.GONE);
        binding.bubbleDismiss.setVisibility(View.GONE);
        showEmails(getInitAppData());
    }

    /**
     * Init data posted while the screen is started (after a registration, say) shows at once.
     */
    @Subscribe
    public void onInitData(InitDataEvent event) {
        if (binding != null) {
            showEmails(event.getInitData());
        }
    }

    private void showEmails(InitAppRequest.InitAppDataSet data) {
        binding.emailItemContainer.removeAllViews();
        if (data == null || !data.isRegistered()) {
            binding.settingsAddEmail.setText(R.string.settings_register_label);
            binding.settingsAddEmail.setOnClickListener(v -> startRegistration());
            return;
        }
        addEmail(data.getEmail(), true);
        if (data.getSecondaryEmails() != null) {
            for (String email : data.getSecondaryEmails()) {
                addEmail(email, false);
            }
        }
        binding.settingsAddEmail.setText(R.string.settings_add_email_label);
        binding.settingsAddEmail.setOnClickListener(v -> openRegistration(RegisterActivity.createArgsForAddSecMail()));
    }

    private void addEmail(final String email, final boolean primary) {
        RegistrationEmailItemBinding item = RegistrationEmailItemBinding.inflate(getLayoutInflater(), binding.emailItemContainer, true);
        for (int i = 0; i < item.emailItem.getChildCount(); i++) {
            item.emailItem.getChildAt(i).setVisibility(View.GONE);
        }
        item.emailText.setVisibility(View.VISIBLE);
        item.emailText.setText(email);
        item.emailItemNote.setVisibility(View.VISIBLE);
        item.emailItemNote.setText(primary ? R.string.settings_primary_email_note : R.string.settings_secondary_email_note);
        item.emailItem.setOnClickListener(v -> openRegistration(RegisterActivity.createArgsForEditEmail(primary, email)));
    }

    private void openRegistration(Bundle args) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }
}
