/*
 * Gives typed access to the views of the available_merchants_list layout. inflate builds the view
 * tree from that layout and hands the root to bind, which looks up the four required children by
 * ID and stores them in final fields. The one-argument inflate delegates to the three-argument
 * form with no parent, and bind can also be called directly on a root inflated elsewhere. Once
 * built, an instance only holds references, and getRoot returns the RelativeLayout at the top of
 * the tree.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class AvailableMerchantsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RPButton availableMerchantListBtn;

  @NonNull
  public final LinearLayout availableMerchantsContainer;

  @NonNull
  public final TextView earnPoints;

  @NonNull
  public final TextView selectRetailer;

  private AvailableMerchantsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RPButton availableMerchantListBtn,
      @NonNull LinearLayout availableMerchantsContainer, @NonNull TextView earnPoints,
      @NonNull TextView selectRetailer) {
    this.rootView = rootView;
    this.availableMerchantListBtn = availableMerchantListBtn;
    this.availableMerchantsContainer = availableMerchantsContainer;
    this.earnPoints = earnPoints;
    this.selectRetailer = selectRetailer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableMerchantsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableMerchantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters without
    // adding the view; the add happens below, so attachToParent true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.available_merchants_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableMerchantsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.available_merchant_list_btn;
      // The generic lookup yields null when no view under the root has this ID; a view with the ID
      // but of another class throws ClassCastException at this assignment instead.
      RPButton availableMerchantListBtn = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantListBtn == null) {
        break missingId;
      }

      id = R.id.available_merchants_container;
      LinearLayout availableMerchantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantsContainer == null) {
        break missingId;
      }

      id = R.id.earn_points;
      TextView earnPoints = ViewBindings.findChildViewById(rootView, id);
      if (earnPoints == null) {
        break missingId;
      }

      id = R.id.select_retailer;
      TextView selectRetailer = ViewBindings.findChildViewById(rootView, id);
      if (selectRetailer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root class throws
      // ClassCastException after all four lookups have passed.
      return new AvailableMerchantsListBinding((RelativeLayout) rootView, availableMerchantListBtn,
          availableMerchantsContainer, earnPoints, selectRetailer);
    }
    // id still holds the last ID tried, so a layout lacking only earn_points yields a message
    // ending in id/earn_points, taken from the resource's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
