package com.quasafen.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quasafen.android.databinding.DialogOneButtonBinding;
import com.quasafen.android.databinding.DialogTwoButtonBinding;

/**
 * The app's message dialog: an optional title, a message and one or two buttons
 * (R.layout.dialog_one_button / dialog_two_button). A button runs its listener, if any, and closes
 * the dialog.
 */
public class RPDialog extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * A null title shows none; a null negative text makes a one-button dialog.
     */
    public static RPDialog newInstance(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        RPDialog dialog = new RPDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void cancel() {
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        TextView title;
        TextView text;
        View root;
        if (args.getString(NEGATIVE) == null) {
            DialogOneButtonBinding binding = DialogOneButtonBinding.inflate(inflater, container, false);
            title = binding.dialogTitle;
            text = binding.dialogText;
            bindButton(binding.buttonOk, args.getString(POSITIVE), DialogInterface.BUTTON_POSITIVE);
            root = binding.getRoot();
        } else {
            DialogTwoButtonBinding binding = DialogTwoButtonBinding.inflate(inflater, container, false);
            title = binding.dialogTitle;
            text = binding.dialogText;
            bindButton(binding.buttonDialogLeft, args.getString(NEGATIVE), DialogInterface.BUTTON_NEGATIVE);
            bindButton(binding.buttonDialogRight, args.getString(POSITIVE), DialogInterface.BUTTON_POSITIVE);
            root = binding.getRoot();
        }
        title.setText(args.getString(TITLE));
        title.setVisibility(args.getString(TITLE) == null ? View.GONE : View.VISIBLE);
        text.setText(args.getString(MESSAGE));
        return root;
    }

    private void bindButton(TextView button, String label, int which) {
        button.setText(label);
        button.setOnClickListener(v -> {
            DialogInterface.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? positiveListener : negativeListener;
            if (listener != null) {
                listener.onClick(getDialog(), which);
            }
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        });
    }
}
