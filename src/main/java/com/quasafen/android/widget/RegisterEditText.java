package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the registration and receipt forms.
 */
public class RegisterEditText extends EditText {

    public RegisterEditText(Context context) {
        super(context);
    }

    public RegisterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
