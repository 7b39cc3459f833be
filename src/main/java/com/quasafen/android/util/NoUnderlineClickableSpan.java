/*
 * A clickable span drawn with no underline; because super is not called, the link colour is not
 * applied either.
 */
package com.quasafen.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
