package com.quasafen.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quasafen.android.databinding.DialogQuestionBinding;

/**
 * Asks a yes/no question (R.layout.dialog_question); the confirm listener runs only on yes.
 */
public class ConfirmDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";

    private DialogInterface.OnClickListener onConfirmListener;

    public static ConfirmDialogFragment newInstance(int messageRes) {
        Bundle args = new Bundle();
        args.putInt(MESSAGE, messageRes);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        onConfirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogQuestionBinding binding = DialogQuestionBinding.inflate(inflater, container, false);
        binding.dialogMessage.setText(requireArguments().getInt(MESSAGE));
        binding.buttonLeft.setText(android.R.string.no);
        binding.buttonRight.setText(android.R.string.yes);
        binding.buttonLeft.setOnClickListener(v -> dismiss());
        binding.buttonRight.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        });
        return binding.getRoot();
    }
}
