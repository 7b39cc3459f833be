package com.quasafen.android.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quasafen.android.databinding.InfoDialogBinding;

/**
 * An information dialog (R.layout.info_dialog): title, optional subtitle, message and an OK
 * button. Its dismiss listener runs however it closes.
 */
public class RPInfoDialog extends DialogFragment {
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    private static final String MESSAGE = "message";

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * A subTitleId of 0 shows no subtitle.
     */
    public static RPInfoDialog newInstance(Resources resources, int titleId, int subTitleId, int messageId) {
        Bundle args = new Bundle();
        args.putString(TITLE, resources.getString(titleId));
        args.putString(SUBTITLE, subTitleId == 0 ? null : resources.getString(subTitleId));
        args.putString(MESSAGE, resources.getString(messageId));
        RPInfoDialog dialog = new RPInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static RPInfoDialog newInstance(Resources resources, int titleId, int messageId) {
        return newInstance(resources, titleId, 0, messageId);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InfoDialogBinding binding = InfoDialogBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        binding.dialogTitle.setText(args.getString(TITLE));
        binding.dialogSubtitle.setText(args.getString(SUBTITLE));
        binding.dialogSubtitle.setVisibility(args.getString(SUBTITLE) == null ? View.GONE : View.VISIBLE);
        binding.dialogText.setText(args.getString(MESSAGE));
        binding.buttonOk.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
