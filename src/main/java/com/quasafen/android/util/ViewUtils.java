package com.quasafen.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasafen.android.R;

public class ViewUtils {

    /**
     * Makes the first occurrence of linkText in the view's text a link (blue, not underlined) that
     * runs onClick. Text without linkText is left as it is.
     */
    public static void makeTextClickable(Context context, TextView textView, String linkText, final Runnable onClick) {
        CharSequence text = textView.getText();
        int start = text.toString().indexOf(linkText);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (context != null) {
            textView.setLinkTextColor(ContextCompat.getColor(context, R.color.blue));
        }
    }
}
