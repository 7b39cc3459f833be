package com.quasafen.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.databinding.BaseFragmentLayoutBinding;
import com.quasafen.android.databinding.HeaderBarBinding;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.BusProvider;

/**
 * Base of the app's screens: R.layout.base_fragment_layout, a header bar (the screen's title and,
 * for a cancelable screen, a back button) over the content that onCreateContentView makes. While
 * started, the screen is registered on the event bus.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseFragmentLayoutBinding binding = BaseFragmentLayoutBinding.inflate(inflater, container, false);
        HeaderBarBinding header = HeaderBarBinding.bind(binding.headerBar.getChildAt(0));
        header.headerBarTitle.setText(getTitle());
        if (isCancelable()) {
            header.headerBarLeftViewStub.setLayoutResource(R.layout.actionbar_left_button);
            header.headerBarLeftViewStub.inflate().setOnClickListener(v -> requireActivity().onBackPressed());
        }
        binding.headerBar.setVisibility(isToolbarVisible() ? View.VISIBLE : View.GONE);
        if (getBackgroundColor() != 0) {
            binding.getRoot().setBackgroundResource(getBackgroundColor());
        }
        View content = onCreateContentView(inflater, binding.fragmentContentContainer, savedInstanceState);
        if (content != null && content.getParent() == null) {
            binding.fragmentContentContainer.addView(content);
        }
        return binding.getRoot();
    }

    /**
     * The screen's own views, placed under the header bar.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public CharSequence getTitle() {
        return getTitleRes() == 0 ? null : getString(getTitleRes());
    }

    public int getTitleRes() {
        return 0;
    }

    /**
     * A cancelable screen offers a back button in its header bar.
     */
    protected boolean isCancelable() {
        return false;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    /**
     * The screen's background colour; 0 keeps the layout's.
     */
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Colour resource of the status bar while this screen shows; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getStatusBarColor() != 0) {
            requireActivity().getWindow().setStatusBarColor(requireContext().getColor(getStatusBarColor()));
        }
    }

    public RPActivity getRPActivity() {
        return (RPActivity) getActivity();
    }

    public RPApplication getRPApplication() {
        return getActivity() == null ? null : (RPApplication) getActivity().getApplication();
    }

    public AppPreferences getPreferences() {
        return getRPApplication().getAppPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getBus().unregister(this);
        super.onStop();
    }
}
