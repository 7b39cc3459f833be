/*
 * Binds the ConstraintLayout-rooted registration form and exposes twenty-one of its child views as
 * typed, final fields. An instance comes from inflate, which inflates the layout detached and
 * optionally adds it to a parent, or from bind on a view the caller inflated. bind resolves the
 * twenty-one IDs one by one in field order. The first ID not found stops construction with a
 * NullPointerException that names it, so a partly bound object never exists. The references are
 * captured once, so a view swapped into the hierarchy later is not reflected here.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;
import com.quasafen.android.widget.RPTextView;
import com.quasafen.android.widget.RegisterEditText;

public final class RegistrationFormLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the supplied view to ConstraintLayout before it reaches this
     * field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This and the other public view fields are final and never null, because the constructor runs
     * only after all twenty-one lookups succeed. Each field type is the type its lookup result is
     * assigned to, so a layout element of another class fails with ClassCastException inside bind.
     */
    @NonNull
    public final RPButton allFieldsRequiredText;

    @NonNull
    public final TextView birthDateButton;

    @NonNull
    public final LinearLayout birthDateContainer;

    @NonNull
    public final LinearLayout datePickerContainer;

    @NonNull
    public final TextView emailAddressText;

    @NonNull
    public final LinearLayout emailConnectionContainer;

    @NonNull
    public final TextView emailConnectionNote;

    @NonNull
    public final SwitchCompat emailConnectionSwitch;

    @NonNull
    public final RPTextView femaleButton;

    /**
     * Declared as a plain View, so any view class that carries the focusableView ID satisfies the
     * binding.
     */
    @NonNull
    public final View focusableView;

    @NonNull
    public final LinearLayout genderButton;

    @NonNull
    public final TextView invalidZipText;

    @NonNull
    public final RPTextView maleButton;

    @NonNull
    public final TextView referralText;

    @NonNull
    public final RPButton registerButton;

    @NonNull
    public final LinearLayout registerButtonContainer;

    @NonNull
    public final LinearLayout registerContainer;

    @NonNull
    public final DatePicker registerDatePicker;

    @NonNull
    public final ScrollView registerScrollView;

    @NonNull
    public final TextView termsAndPrivacyText;

    @NonNull
    public final RegisterEditText zipCodeEditText;

    /**
     * Private. bind is the only caller and passes the twenty-one views in the same order as the
     * fields.
     */
    private RegistrationFormLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RPButton allFieldsRequiredText, @NonNull TextView birthDateButton,
            @NonNull LinearLayout birthDateContainer, @NonNull LinearLayout datePickerContainer,
            @NonNull TextView emailAddressText, @NonNull LinearLayout emailConnectionContainer,
            @NonNull TextView emailConnectionNote, @NonNull SwitchCompat emailConnectionSwitch,
            @NonNull RPTextView femaleButton, @NonNull View focusableView,
            @NonNull LinearLayout genderButton, @NonNull TextView invalidZipText,
            @NonNull RPTextView maleButton, @NonNull TextView referralText,
            @NonNull RPButton registerButton, @NonNull LinearLayout registerButtonContainer,
            @NonNull LinearLayout registerContainer, @NonNull DatePicker registerDatePicker,
            @NonNull ScrollView registerScrollView, @NonNull TextView termsAndPrivacyText,
            @NonNull RegisterEditText zipCodeEditText) {
        this.rootView = rootView;
        this.allFieldsRequiredText = allFieldsRequiredText;
        this.birthDateButton = birthDateButton;
        this.birthDateContainer = birthDateContainer;
        this.datePickerContainer = datePickerContainer;
        this.emailAddressText = emailAddressText;
        this.emailConnectionContainer = emailConnectionContainer;
        this.emailConnectionNote = emailConnectionNote;
        this.emailConnectionSwitch = emailConnectionSwitch;
        this.femaleButton = femaleButton;
        this.focusableView = focusableView;
        this.genderButton = genderButton;
        this.invalidZipText = invalidZipText;
        this.maleButton = maleButton;
        this.referralText = referralText;
        this.registerButton = registerButton;
        this.registerButtonContainer = registerButtonContainer;
        this.registerContainer = registerContainer;
        this.registerDatePicker = registerDatePicker;
        this.registerScrollView = registerScrollView;
        this.termsAndPrivacyText = termsAndPrivacyText;
        this.zipCodeEditText = zipCodeEditText;
    }

    /**
     * Returns the root stored at construction, which is the same view bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
     */
    @NonNull
    public static RegistrationFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the form's root instead of the parent. If
        // a parent is given, it only supplies the root's layout params at this step.
        View root = inflater.inflate(R.layout.registration_form_layout, parent, false);
        // When true, parent must be non-null because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationFormLayoutBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so a missing view can be named in the exception.
        int id;
        // Each check breaks out of this labeled block at the first missing view, which skips the
        // constructor and leaves id set to the ID that failed. Example: if the first nine lookups
        // succeed and focusableView is absent, id equals R.id.focusableView at the break and the
        // message names it. gender_button and every later ID are never looked up.
        missingId: {
            id = R.id.allFieldsRequiredText;
            RPButton allFieldsRequiredText = ViewBindings.findChildViewById(rootView, id);
            if (allFieldsRequiredText == null) {
                break missingId;
            }

            id = R.id.birthDateButton;
            TextView birthDateButton = ViewBindings.findChildViewById(rootView, id);
            if (birthDateButton == null) {
                break missingId;
            }

            id = R.id.birthDateContainer;
            LinearLayout birthDateContainer = ViewBindings.findChildViewById(rootView, id);
            if (birthDateContainer == null) {
                break missingId;
            }

            id = R.id.datePickerContainer;
            LinearLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (datePickerContainer == null) {
                break missingId;
            }

            id = R.id.emailAddressText;
            TextView emailAddressText = ViewBindings.findChildViewById(rootView, id);
            if (emailAddressText == null) {
                break missingId;
            }

            id = R.id.emailConnectionContainer;
            LinearLayout emailConnectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailConnectionContainer == null) {
                break missingId;
            }

            id = R.id.emailConnectionNote;
            TextView emailConnectionNote = ViewBindings.findChildViewById(rootView, id);
            if (emailConnectionNote == null) {
                break missingId;
            }

            id = R.id.emailConnectionSwitch;
            SwitchCompat emailConnectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (emailConnectionSwitch == null) {
                break missingId;
            }

            id = R.id.femaleButton;
            RPTextView femaleButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleButton == null) {
                break missingId;
            }

            // The ID is camelCase here, unlike the snake_case focusable_view used by
            // RegisterSecondaryLayoutBinding.
            id = R.id.focusableView;
            View focusableView = ViewBindings.findChildViewById(rootView, id);
            if (focusableView == null) {
                break missingId;
            }

            // The only snake_case ID in this method, so its spelling differs from the genderButton
            // field name.
            id = R.id.gender_button;
            LinearLayout genderButton = ViewBindings.findChildViewById(rootView, id);
            if (genderButton == null) {
                break missingId;
            }

            id = R.id.invalidZipText;
            TextView invalidZipText = ViewBindings.findChildViewById(rootView, id);
            if (invalidZipText == null) {
                break missingId;
            }

            id = R.id.maleButton;
            RPTextView maleButton = ViewBindings.findChildViewById(rootView, id);
            if (maleButton == null) {
                break missingId;
            }

            id = R.id.referralText;
            TextView referralText = ViewBindings.findChildViewById(rootView, id);
            if (referralText == null) {
                break missingId;
            }

            id = R.id.registerButton;
            RPButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.registerButtonContainer;
            LinearLayout registerButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (registerButtonContainer == null) {
                break missingId;
            }

            id = R.id.registerContainer;
            LinearLayout registerContainer = ViewBindings.findChildViewById(rootView, id);
            if (registerContainer == null) {
                break missingId;
            }

            // The date picker and datePickerContainer are separate required lookups, so a layout
            // that drops either one fails binding.
            id = R.id.registerDatePicker;
            DatePicker registerDatePicker = ViewBindings.findChildViewById(rootView, id);
            if (registerDatePicker == null) {
                break missingId;
            }

            id = R.id.registerScrollView;
            ScrollView registerScrollView = ViewBindings.findChildViewById(rootView, id);
            if (registerScrollView == null) {
                break missingId;
            }

            id = R.id.termsAndPrivacyText;
            TextView termsAndPrivacyText = ViewBindings.findChildViewById(rootView, id);
            if (termsAndPrivacyText == null) {
                break missingId;
            }

            id = R.id.zipCodeEditText;
            RegisterEditText zipCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeEditText == null) {
                break missingId;
            }

            // Reached only after all twenty-one lookups succeed. The cast throws
            // ClassCastException if the supplied root is not a ConstraintLayout.
            return new RegistrationFormLayoutBinding((ConstraintLayout) rootView,
                    allFieldsRequiredText, birthDateButton, birthDateContainer,
                    datePickerContainer, emailAddressText, emailConnectionContainer,
                    emailConnectionNote, emailConnectionSwitch, femaleButton, focusableView,
                    genderButton, invalidZipText, maleButton, referralText, registerButton,
                    registerButtonContainer, registerContainer, registerDatePicker,
                    registerScrollView, termsAndPrivacyText, zipCodeEditText);
        }
        // getResourceName expands the stored id into its full package:type/entry name, so the
        // exception states which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
