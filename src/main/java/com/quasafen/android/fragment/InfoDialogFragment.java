package com.quasafen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.databinding.InfoDialogBinding;

/**
 * Explains how points unlock rewards (R.layout.info_dialog). Its OK button closes it and lets the
 * screen that opened it know, through that screen's onDataReady.
 */
public class InfoDialogFragment extends DialogFragment {
    private Fragment callbackFragment;

    public void setCallbackFragment(Fragment callbackFragment) {
        this.callbackFragment = callbackFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InfoDialogBinding binding = InfoDialogBinding.inflate(inflater, container, false);
        binding.dialogTitle.setText(R.string.info_dialog_title);
        binding.dialogSubtitle.setVisibility(View.GONE);
        binding.dialogText.setText(R.string.info_dialog_message);
        binding.buttonOk.setOnClickListener(v -> {
            dismiss();
            if (callbackFragment instanceof BaseFragment2) {
                ((BaseFragment2) callbackFragment).onDataReady();
            }
        });
        return binding.getRoot();
    }
}
