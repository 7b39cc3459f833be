/*
 * Wraps the receipt_list_item_category layout, a RelativeLayout root holding one required
 * TextView, and exposes that child as a field. Callers either inflate the layout through one of
 * the inflate overloads, which hand off to bind, or pass an already inflated view to bind
 * directly. bind looks the child up once and fails at once if it is absent.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ReceiptListItemCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView receiptListItemCategory;

  private ReceiptListItemCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView receiptListItemCategory) {
    this.rootView = rootView;
    this.receiptListItemCategory = receiptListItemCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params while attachment stays under the
    // attachToParent flag; parent must be non-null when that flag is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.receipt_list_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptListItemCategoryBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips to the throw below, where id still names the view that
    // was not found.
    missingId: {
      id = R.id.receipt_list_item_category;
      TextView receiptListItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (receiptListItemCategory == null) {
        break missingId;
      }

      return new ReceiptListItemCategoryBinding((RelativeLayout) rootView, receiptListItemCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
