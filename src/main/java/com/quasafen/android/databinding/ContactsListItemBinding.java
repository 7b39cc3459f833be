/*
 * Binds the contacts_list_item layout, a ConstraintLayout row, to typed fields for its bullet,
 * name, number, number type and check icon views. The inflate overloads produce the root view and
 * pass it to bind. bind looks up the five ids in declaration order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find. No
 * field is null in a returned instance.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ContactsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactBullet;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final TextView contactNumberType;

  @NonNull
  public final ImageView contactsCheckIcon;

  private ContactsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactBullet, @NonNull TextView contactName,
      @NonNull TextView contactNumber, @NonNull TextView contactNumberType,
      @NonNull ImageView contactsCheckIcon) {
    this.rootView = rootView;
    this.contactBullet = contactBullet;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.contactNumberType = contactNumberType;
    this.contactsCheckIcon = contactsCheckIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row itself. A given parent only shapes its
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.contacts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order decides the error. If both contactBullet and contactName were absent, id still holds
      // contactBullet when the block is left, so only that id is reported.
      id = R.id.contactBullet;
      TextView contactBullet = ViewBindings.findChildViewById(rootView, id);
      if (contactBullet == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.contactNumberType;
      TextView contactNumberType = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberType == null) {
        break missingId;
      }

      id = R.id.contactsCheckIcon;
      ImageView contactsCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsCheckIcon == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires the layout's top element to
      // be a ConstraintLayout.
      return new ContactsListItemBinding((ConstraintLayout) rootView, contactBullet, contactName,
          contactNumber, contactNumberType, contactsCheckIcon);
    }
    // Resolves the id left by the failed step; a missing contactNumberType, for example, gives
    // com.quasafen.android:id/contactNumberType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
