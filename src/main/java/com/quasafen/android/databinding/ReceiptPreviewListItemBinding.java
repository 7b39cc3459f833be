/*
 * Binds the receipt_preview_list_item layout, whose root is a single ImageView with no children to
 * look up. inflate builds and optionally attaches the view, and bind only checks it for null and
 * casts it, so the binding is just a typed handle on that ImageView.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class ReceiptPreviewListItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ReceiptPreviewListItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptPreviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptPreviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.receipt_preview_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptPreviewListItemBinding bind(@NonNull View rootView) {
    // The explicit check yields a NullPointerException naming rootView for a null argument; a root
    // that is not an ImageView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ReceiptPreviewListItemBinding((ImageView) rootView);
  }
}
