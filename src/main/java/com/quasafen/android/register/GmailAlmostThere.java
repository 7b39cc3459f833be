/*
 * A fragment with no toolbar and a single done button. It inflates its layout and binds the button
 * through ButterKnife. A tap logs an analytics event and then calls c() on the fragment manager.
 */
package com.quasafen.android.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasafen.android.R;
import com.quasafen.android.fragment.AppFragment;
import com.quasafen.android.util.Analytics;

public class GmailAlmostThere extends AppFragment {
    @Bind(R.id.gmail_almost_there_done_button) View doneButton;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmail_almost_there, container, false);
        // Binding has to happen here, because onViewCreated dereferences doneButton right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneTapped();
            }
        });
    }

    private void onDoneTapped() {
        // When the fragment has no fragment manager, the tap does nothing at all, and no event is
        // logged either.
        if (getFragmentManager() != null) {
            logDoneEvent();
            getFragmentManager().c();
        }
    }

    private void logDoneEvent() {
        String eventName = "Event:Information Machine:Done:Tap";
        Analytics.logEvent(eventName);
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
