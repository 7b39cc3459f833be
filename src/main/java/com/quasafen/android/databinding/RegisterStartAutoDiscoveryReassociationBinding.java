/*
 * Holds only the LinearLayout root of a layout with no named child views, so binding reduces to a
 * null check and a cast.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class RegisterStartAutoDiscoveryReassociationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private RegisterStartAutoDiscoveryReassociationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterStartAutoDiscoveryReassociationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterStartAutoDiscoveryReassociationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value. Attaching happens below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.register_start_auto_discovery_reassociation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterStartAutoDiscoveryReassociationBinding bind(@NonNull View rootView) {
        // The null check is explicit despite the annotation, so a null root fails with a message
        // naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a LinearLayout.
        return new RegisterStartAutoDiscoveryReassociationBinding((LinearLayout) rootView);
    }
}
