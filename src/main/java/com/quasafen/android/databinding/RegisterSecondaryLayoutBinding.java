/*
 * Wraps a ConstraintLayout-rooted registration layout and holds a typed reference to each of nine
 * named child views. Both inflate overloads inflate the layout and then call bind, and callers can
 * also pass a view they inflated themselves straight to bind. bind looks up every child by ID in a
 * fixed order and builds the object only when all nine are present. Otherwise it throws a
 * NullPointerException that names the first ID it could not find.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;
import com.quasafen.android.widget.RegisterEditText;

public final class RegisterSecondaryLayoutBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy, returned by getRoot. bind casts the view it receives to
     * ConstraintLayout before it is stored here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below is final and non-null, because bind calls the constructor only
     * after every lookup has succeeded.
     */
    @NonNull
    public final RPButton continueButton;

    @NonNull
    public final RegisterEditText emailEditText;

    @NonNull
    public final View focusableView;

    @NonNull
    public final TextView invalidEmailText;

    @NonNull
    public final TextView registerEmailTitle;

    @NonNull
    public final LinearLayout secondaryConnectionContainer;

    @NonNull
    public final TextView secondaryConnectionNote;

    @NonNull
    public final SwitchCompat secondarySwitch;

    @NonNull
    public final TextView termsAndPrivacyText;

    /**
     * Private, so bind is the only way in. The arguments are stored exactly as bind passes them.
     */
    private RegisterSecondaryLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RPButton continueButton,
            @NonNull RegisterEditText emailEditText, @NonNull View focusableView,
            @NonNull TextView invalidEmailText, @NonNull TextView registerEmailTitle,
            @NonNull LinearLayout secondaryConnectionContainer,
            @NonNull TextView secondaryConnectionNote, @NonNull SwitchCompat secondarySwitch,
            @NonNull TextView termsAndPrivacyText) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.emailEditText = emailEditText;
        this.focusableView = focusableView;
        this.invalidEmailText = invalidEmailText;
        this.registerEmailTitle = registerEmailTitle;
        this.secondaryConnectionContainer = secondaryConnectionContainer;
        this.secondaryConnectionNote = secondaryConnectionNote;
        this.secondarySwitch = secondarySwitch;
        this.termsAndPrivacyText = termsAndPrivacyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent, so the root gets no parent-derived layout params and
     * stays unattached.
     */
    @NonNull
    public static RegisterSecondaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterSecondaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout's own root rather than the
        // parent. A non-null parent still supplies layout params for that root, and attaching is
        // done below.
        View root = inflater.inflate(R.layout.register_secondary_layout, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterSecondaryLayoutBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, and id still holds
        // the ID that failed. For example, if continueButton and emailEditText are found but
        // focusable_view is not, the checks stop at the third step and the message names
        // focusable_view. Later IDs are never looked up.
        missingId: {
            id = R.id.continueButton;
            RPButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.emailEditText;
            RegisterEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            // The ID is snake_case while the field is camelCase, so search the layout by the ID.
            id = R.id.focusable_view;
            View focusableView = ViewBindings.findChildViewById(rootView, id);
            if (focusableView == null) {
                break missingId;
            }

            id = R.id.invalidEmailText;
            TextView invalidEmailText = ViewBindings.findChildViewById(rootView, id);
            if (invalidEmailText == null) {
                break missingId;
            }

            id = R.id.registerEmailTitle;
            TextView registerEmailTitle = ViewBindings.findChildViewById(rootView, id);
            if (registerEmailTitle == null) {
                break missingId;
            }

            id = R.id.secondaryConnectionContainer;
            LinearLayout secondaryConnectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondaryConnectionContainer == null) {
                break missingId;
            }

            id = R.id.secondaryConnectionNote;
            TextView secondaryConnectionNote = ViewBindings.findChildViewById(rootView, id);
            if (secondaryConnectionNote == null) {
                break missingId;
            }

            id = R.id.secondarySwitch;
            SwitchCompat secondarySwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondarySwitch == null) {
                break missingId;
            }

            id = R.id.termsAndPrivacyText;
            TextView termsAndPrivacyText = ViewBindings.findChildViewById(rootView, id);
            if (termsAndPrivacyText == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast throws ClassCastException if
            // the supplied root is not a ConstraintLayout.
            return new RegisterSecondaryLayoutBinding((ConstraintLayout) rootView, continueButton,
                    emailEditText, focusableView, invalidEmailText, registerEmailTitle,
                    secondaryConnectionContainer, secondaryConnectionNote, secondarySwitch,
                    termsAndPrivacyText);
        }
        // getResourceName expands the failed ID into its full package:type/entry name, so the
        // message says exactly which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
