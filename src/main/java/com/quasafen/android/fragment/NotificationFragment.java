package com.quasafen.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quasafen.android.R;
import com.quasafen.android.databinding.NotificationFragmentBinding;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message screen (R.layout.notification_fragment): the given content layout with its texts
 * set, and a done button. Opened as a screen or shown as a dialog. Done ends the activity when
 * finishOnDone is set, else closes the message.
 */
public class NotificationFragment extends DialogFragment {
    private static final String LAYOUT = "layout";
    private static final String SHOW_DONE = "show_done";
    private static final String FINISH_ON_DONE = "finish_on_done";
    private static final String TEXTS = "texts";

    public static class TextInitializer implements Serializable {
        final int viewId;
        final String text;

        public TextInitializer(int viewId, String text) {
            this.viewId = viewId;
            this.text = text;
        }
    }

    public interface OnShareDoneListener {
        void onShareDone();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnShareDoneListener onShareDoneListener;
    private OnDismissListener onDismissListener;

    public static NotificationFragment newInstance(int layoutRes, boolean showDoneButton, boolean finishOnDone) {
        return newInstance(layoutRes, showDoneButton, finishOnDone, new ArrayList<TextInitializer>(), true);
    }

    public static NotificationFragment newInstance(int layoutRes, boolean showDoneButton, boolean finishOnDone, String doneText) {
        ArrayList<TextInitializer> texts = new ArrayList<>();
        texts.add(new TextInitializer(R.id.done_button, doneText));
        return newInstance(layoutRes, showDoneButton, finishOnDone, texts, true);
    }

    public static NotificationFragment newInstance(int layoutRes, boolean showDoneButton, boolean finishOnDone,
                                                   ArrayList<TextInitializer> texts, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutRes);
        args.putBoolean(SHOW_DONE, showDoneButton);
        args.putBoolean(FINISH_ON_DONE, finishOnDone);
        args.putSerializable(TEXTS, texts);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public void setOnShareDoneListener(OnShareDoneListener listener) {
        onShareDoneListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        NotificationFragmentBinding binding = NotificationFragmentBinding.inflate(inflater, container, false);
        inflater.inflate(args.getInt(LAYOUT), binding.container, true);
        for (TextInitializer initializer : (ArrayList<TextInitializer>) args.getSerializable(TEXTS)) {
            TextView view = binding.getRoot().findViewById(initializer.viewId);
            if (view != null) {
                view.setText(initializer.text);
            }
        }
        binding.doneButton.setVisibility(args.getBoolean(SHOW_DONE) ? View.VISIBLE : View.GONE);
        binding.doneButton.setOnClickListener(v -> onDone());
        View share = binding.container.findViewById(R.id.rewardShareButton);
        if (share != null) {
            share.setOnClickListener(v -> {
                if (onShareDoneListener != null) {
                    onShareDoneListener.onShareDone();
                }
                onDone();
            });
        }
        return binding.getRoot();
    }

    private void onDone() {
        if (requireArguments().getBoolean(FINISH_ON_DONE)) {
            requireActivity().finish();
        } else if (getShowsDialog()) {
            dismiss();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
