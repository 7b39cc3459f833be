/*
 * Binds the receipt_filter_retailer_tag layout, whose LinearLayout root holds a single required
 * TextView under retailer_name. Both inflate overloads end in bind, which throws a
 * NullPointerException naming retailer_name if that view is absent.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ReceiptFilterRetailerTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView retailerName;

  private ReceiptFilterRetailerTagBinding(@NonNull LinearLayout rootView,
      @NonNull TextView retailerName) {
    this.rootView = rootView;
    this.retailerName = retailerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptFilterRetailerTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptFilterRetailerTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the tag's own root; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.receipt_filter_retailer_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptFilterRetailerTagBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.retailer_name;
      TextView retailerName = ViewBindings.findChildViewById(rootView, id);
      if (retailerName == null) {
        break missingId;
      }

      // With only one required child, this runs as soon as retailer_name is found; the root must
      // be a LinearLayout for the cast.
      return new ReceiptFilterRetailerTagBinding((LinearLayout) rootView, retailerName);
    }
    // Only retailer_name can reach this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
