/*
 * Binds the ScrollView-rooted registration gate layout and exposes three child views. inflate
 * passes the inflated root to bind. bind looks up the three IDs in order and either builds the
 * object or throws a NullPointerException that names the first missing ID.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.ProportionalBitmapView;
import com.quasafen.android.widget.RPButton;
import com.quasafen.android.widget.RPImageButton;

public final class RegistrationGateFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RPButton registerButton;

    @NonNull
    public final ProportionalBitmapView registrationGateImage;

    @NonNull
    public final RPImageButton settingsButton;

    /**
     * Private and reached only from bind once all three views are found, so no field is ever null.
     */
    private RegistrationGateFragmentBinding(@NonNull ScrollView rootView,
            @NonNull RPButton registerButton,
            @NonNull ProportionalBitmapView registrationGateImage,
            @NonNull RPImageButton settingsButton) {
        this.rootView = rootView;
        this.registerButton = registerButton;
        this.registrationGateImage = registrationGateImage;
        this.settingsButton = settingsButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationGateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the gate's own root, which bind then casts to
        // ScrollView. The addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.registration_gate_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationGateFragmentBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so a missing view can be named in the exception.
        int id;
        // A missing view breaks out here with id still holding its ID. For example, if
        // register_button is found but registration_gate_image is not, the exception names
        // registration_gate_image and settings_button is never looked up.
        missingId: {
            id = R.id.register_button;
            RPButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.registration_gate_image;
            ProportionalBitmapView registrationGateImage = ViewBindings.findChildViewById(rootView, id);
            if (registrationGateImage == null) {
                break missingId;
            }

            id = R.id.settings_button;
            RPImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the supplied root is not a ScrollView.
            return new RegistrationGateFragmentBinding((ScrollView) rootView, registerButton,
                    registrationGateImage, settingsButton);
        }
        // getResourceName turns the failed ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
