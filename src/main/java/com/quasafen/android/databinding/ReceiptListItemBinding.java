/*
 * Binds the receipt_list_item layout, a ConstraintLayout with three required TextViews for note,
 * subtitle and title. The inflate overloads load the layout and hand the root to bind. bind looks
 * the three ids up in that order and throws a NullPointerException naming the first one missing.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ReceiptListItemBinding implements ViewBinding {
  /**
   * bind casts to ConstraintLayout, so the item layout's top element must be one; getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView receiptListItemNote;

  @NonNull
  public final TextView receiptListItemSubtitle;

  @NonNull
  public final TextView receiptListItemTitle;

  private ReceiptListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView receiptListItemNote, @NonNull TextView receiptListItemSubtitle,
      @NonNull TextView receiptListItemTitle) {
    this.rootView = rootView;
    this.receiptListItemNote = receiptListItemNote;
    this.receiptListItemSubtitle = receiptListItemSubtitle;
    this.receiptListItemTitle = receiptListItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the item root itself, not the parent. When a
    // parent is given it still supplies layout params. Attaching with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.receipt_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id keeps the current lookup's value, so a break carries the failing id to the message below.
    missingId: {
      id = R.id.receipt_list_item_note;
      TextView receiptListItemNote = ViewBindings.findChildViewById(rootView, id);
      if (receiptListItemNote == null) {
        break missingId;
      }

      // If subtitle and title were both absent, this check breaks first, and only
      // receipt_list_item_subtitle is named.
      id = R.id.receipt_list_item_subtitle;
      TextView receiptListItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (receiptListItemSubtitle == null) {
        break missingId;
      }

      id = R.id.receipt_list_item_title;
      TextView receiptListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiptListItemTitle == null) {
        break missingId;
      }

      // Reached only after all three TextViews are found; a root of another class fails the cast.
      return new ReceiptListItemBinding((ConstraintLayout) rootView, receiptListItemNote,
          receiptListItemSubtitle, receiptListItemTitle);
    }
    // The message uses the resource name, for example one ending in :id/receipt_list_item_title,
    // instead of the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
