package com.quasafen.android.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quasafen.android.R;

/**
 * The action of a screen's header bar: a button at the bar's right end.
 */
public class ActionBarController {
    private final BaseFragment fragment;

    public ActionBarController(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Puts the button (layoutRes, a TextView) labelled textRes into the header bar; a tap runs
     * listener. A screen whose view has no header bar shows none.
     */
    public void setActionButton(int layoutRes, int textRes, View.OnClickListener listener) {
        ViewStub stub = fragment.requireView().findViewById(R.id.header_bar_right_view_stub);
        if (stub == null) {
            return;
        }
        stub.setLayoutResource(layoutRes);
        TextView button = (TextView) stub.inflate();
        button.setText(textRes);
        button.setOnClickListener(listener);
    }
}
