/*
 * Binds the LinearLayout-rooted email row layout and exposes sixteen public view references, one
 * of which, emailItem, is the root itself. Both inflate overloads inflate the layout detached,
 * optionally add it to a parent, and then pass it to bind. bind looks up the fifteen true children
 * by ID in field order and takes emailItem from the root. The first missing ID stops the process
 * with a NullPointerException that names it. All fields are final, so a different inflated row
 * needs its own bind call.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.AutoResizeTextView;
import com.quasafen.android.widget.RPImageButton;

public final class RegistrationEmailItemBinding implements ViewBinding {
    /**
     * Same object as emailItem, because bind stores the root in both after casting it to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView amazonArrow;

    @NonNull
    public final TextView autoSubmitReceipts;

    @NonNull
    public final RPImageButton deleteEmail;

    @NonNull
    public final LinearLayout emailContainer;

    /**
     * Not a child view: bind assigns the root here, so this field and getRoot() return the same
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout emailItem;

    @NonNull
    public final TextView emailItemNote;

    @NonNull
    public final LinearLayout emailItemRowAd;

    @NonNull
    public final LinearLayout emailItemRowResend;

    @NonNull
    public final TextView emailNote;

    @NonNull
    public final LinearLayout emailNoteContainer;

    @NonNull
    public final TextView emailScan;

    @NonNull
    public final LinearLayout emailScanSection;

    @NonNull
    public final AutoResizeTextView emailText;

    @NonNull
    public final TextView emailUpdateDate;

    @NonNull
    public final SwitchCompat enableAutoDiscovery;

    @NonNull
    public final ImageView scanArrow;

    /**
     * Only bind calls this, and only after every lookup has found a view, which keeps every field
     * non-null.
     */
    private RegistrationEmailItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView amazonArrow, @NonNull TextView autoSubmitReceipts,
            @NonNull RPImageButton deleteEmail, @NonNull LinearLayout emailContainer,
            @NonNull LinearLayout emailItem, @NonNull TextView emailItemNote,
            @NonNull LinearLayout emailItemRowAd, @NonNull LinearLayout emailItemRowResend,
            @NonNull TextView emailNote, @NonNull LinearLayout emailNoteContainer,
            @NonNull TextView emailScan, @NonNull LinearLayout emailScanSection,
            @NonNull AutoResizeTextView emailText, @NonNull TextView emailUpdateDate,
            @NonNull SwitchCompat enableAutoDiscovery, @NonNull ImageView scanArrow) {
        this.rootView = rootView;
        this.amazonArrow = amazonArrow;
        this.autoSubmitReceipts = autoSubmitReceipts;
        this.deleteEmail = deleteEmail;
        this.emailContainer = emailContainer;
        this.emailItem = emailItem;
        this.emailItemNote = emailItemNote;
        this.emailItemRowAd = emailItemRowAd;
        this.emailItemRowResend = emailItemRowResend;
        this.emailNote = emailNote;
        this.emailNoteContainer = emailNoteContainer;
        this.emailScan = emailScan;
        this.emailScanSection = emailScanSection;
        this.emailText = emailText;
        this.emailUpdateDate = emailUpdateDate;
        this.enableAutoDiscovery = enableAutoDiscovery;
        this.scanArrow = scanArrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the row is inflated with no parent and left
     * unattached.
     */
    @NonNull
    public static RegistrationEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationEmailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the row's own root rather than the parent,
        // which is the view bind expects. A non-null parent still supplies its layout params.
        View root = inflater.inflate(R.layout.registration_email_item, parent, false);
        // When true, parent must be non-null. The single addView call attaches the row after
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationEmailItemBinding bind(@NonNull View rootView) {
        // Keeps the ID being looked up so a missing view can be named in the exception.
        int id;
        // A failed lookup jumps out of this labeled block with id holding the failed ID, and the
        // constructor is skipped. For instance, if the first four lookups succeed and
        // email_item_note is absent, id is R.id.email_item_note at the break and the exception
        // names it. email_item_row_ad and the IDs after it are not checked.
        missingId: {
            id = R.id.amazonArrow;
            ImageView amazonArrow = ViewBindings.findChildViewById(rootView, id);
            if (amazonArrow == null) {
                break missingId;
            }

            // IDs in this method are snake_case while the fields are camelCase, so search the
            // layout by the ID, not by the field name.
            id = R.id.auto_submit_receipts;
            TextView autoSubmitReceipts = ViewBindings.findChildViewById(rootView, id);
            if (autoSubmitReceipts == null) {
                break missingId;
            }

            id = R.id.delete_email;
            RPImageButton deleteEmail = ViewBindings.findChildViewById(rootView, id);
            if (deleteEmail == null) {
                break missingId;
            }

            id = R.id.email_container;
            LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer == null) {
                break missingId;
            }

            // Taken from the root by a cast rather than a lookup, and id is not updated. This step
            // can never reach the missing-view branch, but a root that is not a LinearLayout
            // throws ClassCastException here.
            LinearLayout emailItem = (LinearLayout) rootView;

            id = R.id.email_item_note;
            TextView emailItemNote = ViewBindings.findChildViewById(rootView, id);
            if (emailItemNote == null) {
                break missingId;
            }

            id = R.id.email_item_row_ad;
            LinearLayout emailItemRowAd = ViewBindings.findChildViewById(rootView, id);
            if (emailItemRowAd == null) {
                break missingId;
            }

            id = R.id.email_item_row_resend;
            LinearLayout emailItemRowResend = ViewBindings.findChildViewById(rootView, id);
            if (emailItemRowResend == null) {
                break missingId;
            }

            id = R.id.email_note;
            TextView emailNote = ViewBindings.findChildViewById(rootView, id);
            if (emailNote == null) {
                break missingId;
            }

            id = R.id.email_note_container;
            LinearLayout emailNoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailNoteContainer == null) {
                break missingId;
            }

            id = R.id.email_scan;
            TextView emailScan = ViewBindings.findChildViewById(rootView, id);
            if (emailScan == null) {
                break missingId;
            }

            id = R.id.email_scan_section;
            LinearLayout emailScanSection = ViewBindings.findChildViewById(rootView, id);
            if (emailScanSection == null) {
                break missingId;
            }

            id = R.id.email_text;
            AutoResizeTextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.email_update_date;
            TextView emailUpdateDate = ViewBindings.findChildViewById(rootView, id);
            if (emailUpdateDate == null) {
                break missingId;
            }

            id = R.id.enable_auto_discovery;
            SwitchCompat enableAutoDiscovery = ViewBindings.findChildViewById(rootView, id);
            if (enableAutoDiscovery == null) {
                break missingId;
            }

            id = R.id.scan_arrow;
            ImageView scanArrow = ViewBindings.findChildViewById(rootView, id);
            if (scanArrow == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned a view. rootView is cast again and
            // passed along with emailItem, so the constructor gets the same object twice.
            return new RegistrationEmailItemBinding((LinearLayout) rootView, amazonArrow,
                    autoSubmitReceipts, deleteEmail, emailContainer, emailItem, emailItemNote,
                    emailItemRowAd, emailItemRowResend, emailNote, emailNoteContainer, emailScan,
                    emailScanSection, emailText, emailUpdateDate, enableAutoDiscovery, scanArrow);
        }
        // id still holds the ID of the failed lookup, and getResourceName turns it into a
        // package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
