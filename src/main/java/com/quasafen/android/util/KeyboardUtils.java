/*
 * Hides the soft keyboard for an activity's focused view, or toggles it for any context, and does
 * nothing when the context or the input method service is missing.
 */
package com.quasafen.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * With no focused view there is no window token to pass, so nothing happens; focus is read
     * again before its token is used.
     */
    public static void hideKeyboard(Activity context) {
        if(context != null && context.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && context.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
    
    public static void toggleKeyboard(Context context) {
        if(context != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                // Shows the keyboard as an implicit request when it is hidden; the 0 means no hide
                // flags when it is shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }
}
