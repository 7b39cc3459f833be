package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quasafen.android.R;

/**
 * The account status part of the settings screen: status title and message, points, and whether rewards and sweepstakes are open to the account. Its content is R.layout.account_status_section.
 */
public class AccountStatusSection extends FrameLayout {

    public AccountStatusSection(Context context) {
        this(context, null);
    }

    public AccountStatusSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.account_status_section, this, true);
    }
}
