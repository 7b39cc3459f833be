/*
 * Binds the receipt_retailer_done_button layout, whose root view is itself an RPButton. inflate
 * creates the view, optionally attaches it, and hands it to bind, which checks it for null and
 * wraps it without any child lookups.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class ReceiptRetailerDoneButtonBinding implements ViewBinding {
  @NonNull
  private final RPButton rootView;

  /**
   * Refers to the same RPButton object as rootView, because bind passes the root for both
   * constructor arguments.
   */
  @NonNull
  public final RPButton retailerFilterDone;

  private ReceiptRetailerDoneButtonBinding(@NonNull RPButton rootView,
      @NonNull RPButton retailerFilterDone) {
    this.rootView = rootView;
    this.retailerFilterDone = retailerFilterDone;
  }

  @Override
  @NonNull
  public RPButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptRetailerDoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptRetailerDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.receipt_retailer_done_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptRetailerDoneButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button, so no child search is needed; a root of any other type throws
    // ClassCastException here.
    RPButton retailerFilterDone = (RPButton) rootView;

    return new ReceiptRetailerDoneButtonBinding((RPButton) rootView, retailerFilterDone);
  }
}
