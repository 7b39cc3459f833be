/*
 * Binds one row of the available-merchant list: a constraint-layout root with name, name-only,
 * subsidiaries and points text views plus two check images. The root itself is also exposed as
 * availableMerchantListRow, so that field and getRoot return the same object. inflate builds the
 * row and passes it to bind. bind looks up the six children by id and throws a
 * NullPointerException naming the first missing one. The ids mix underscore names such as
 * R.id.available_merchant_name with camel-case R.id.pointsTextView, and each must match the layout
 * exactly.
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

public final class AvailableMerchantListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout availableMerchantListRow;

  @NonNull
  public final TextView availableMerchantName;

  @NonNull
  public final TextView availableMerchantNameOnly;

  @NonNull
  public final TextView availableMerchantSubsidiaries;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView checkMerchantOnly;

  @NonNull
  public final TextView pointsTextView;

  private AvailableMerchantListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout availableMerchantListRow, @NonNull TextView availableMerchantName,
      @NonNull TextView availableMerchantNameOnly,
      @NonNull TextView availableMerchantSubsidiaries, @NonNull ImageView check,
      @NonNull ImageView checkMerchantOnly, @NonNull TextView pointsTextView) {
    this.rootView = rootView;
    this.availableMerchantListRow = availableMerchantListRow;
    this.availableMerchantName = availableMerchantName;
    this.availableMerchantNameOnly = availableMerchantNameOnly;
    this.availableMerchantSubsidiaries = availableMerchantSubsidiaries;
    this.check = check;
    this.checkMerchantOnly = checkMerchantOnly;
    this.pointsTextView = pointsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableMerchantListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableMerchantListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater while passing false gives the row layout params for that
    // parent without adding it; addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.available_merchant_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableMerchantListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Taken from the root by a cast before any lookup, so it can never be the missing view; a
      // root that is not a ConstraintLayout throws ClassCastException here instead of reaching the
      // error message below.
      ConstraintLayout availableMerchantListRow = (ConstraintLayout) rootView;

      id = R.id.available_merchant_name;
      TextView availableMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantName == null) {
        break missingId;
      }

      id = R.id.available_merchant_name_only;
      TextView availableMerchantNameOnly = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantNameOnly == null) {
        break missingId;
      }

      id = R.id.available_merchant_subsidiaries;
      TextView availableMerchantSubsidiaries = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantSubsidiaries == null) {
        break missingId;
      }

      // Both check images, R.id.check and R.id.check_merchant_only, must exist in the layout for
      // bind to succeed.
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_merchant_only;
      ImageView checkMerchantOnly = ViewBindings.findChildViewById(rootView, id);
      if (checkMerchantOnly == null) {
        break missingId;
      }

      id = R.id.pointsTextView;
      TextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }

      return new AvailableMerchantListItemBinding((ConstraintLayout) rootView,
          availableMerchantListRow, availableMerchantName, availableMerchantNameOnly,
          availableMerchantSubsidiaries, check, checkMerchantOnly, pointsTextView);
    }
    // Example: if available_merchant_subsidiaries is absent, id still holds its value and the
    // exception text ends with that view's resource name; check, check_merchant_only and
    // pointsTextView are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
