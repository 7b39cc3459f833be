/*
 * Gives typed access to the root and ten child views of the receipt_filter_fragment layout, so
 * callers use fields instead of repeated id lookups. Either inflate overload reads the layout and
 * passes its root to bind. bind looks up every required child by id in a fixed order and builds
 * the instance only when all ten are found. If a child is absent, bind throws a
 * NullPointerException naming the first missing id, so dropping or renaming one of these ids in
 * the layout fails at binding time rather than at first use. All fields are final and set once.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RangeSeekBar;
import com.quasafen.android.widget.RowLayout;

public final class ReceiptFilterFragmentBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; bind casts the incoming view to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView receiptListFilterClear;

  @NonNull
  public final TextView receiptListFilterFrom;

  @NonNull
  public final LinearLayout receiptListFilterFromContainer;

  @NonNull
  public final RangeSeekBar receiptListFilterRange;

  @NonNull
  public final TextView receiptListFilterResultCount;

  @NonNull
  public final TextView receiptListFilterTo;

  @NonNull
  public final FrameLayout receiptListFilterToContainer;

  @NonNull
  public final LinearLayout receiptListRetailers;

  @NonNull
  public final TextView receiptListRetailersButton;

  @NonNull
  public final RowLayout receiptListRetailersContainer;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ReceiptFilterFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView receiptListFilterClear, @NonNull TextView receiptListFilterFrom,
      @NonNull LinearLayout receiptListFilterFromContainer,
      @NonNull RangeSeekBar receiptListFilterRange,
      @NonNull TextView receiptListFilterResultCount, @NonNull TextView receiptListFilterTo,
      @NonNull FrameLayout receiptListFilterToContainer,
      @NonNull LinearLayout receiptListRetailers,
      @NonNull TextView receiptListRetailersButton,
      @NonNull RowLayout receiptListRetailersContainer) {
    this.rootView = rootView;
    this.receiptListFilterClear = receiptListFilterClear;
    this.receiptListFilterFrom = receiptListFilterFrom;
    this.receiptListFilterFromContainer = receiptListFilterFromContainer;
    this.receiptListFilterRange = receiptListFilterRange;
    this.receiptListFilterResultCount = receiptListFilterResultCount;
    this.receiptListFilterTo = receiptListFilterTo;
    this.receiptListFilterToContainer = receiptListFilterToContainer;
    this.receiptListRetailers = receiptListRetailers;
    this.receiptListRetailersButton = receiptListRetailersButton;
    this.receiptListRetailersContainer = receiptListRetailersContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to LayoutInflater is false on purpose: with true, LayoutInflater
    // returns the parent instead of the inflated root, and bind would search the wrong view. A
    // non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.receipt_filter_fragment, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException, so callers that
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptFilterFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Reaching the end of this labelled block returns a finished binding, and any break jumps to
    // the throw after it with id still set to the lookup that failed.
    missingId: {
      id = R.id.receipt_list_filter_clear;
      // The generic result takes the declared type here, so a view that has this id but is not a
      // TextView causes a ClassCastException instead of a null.
      TextView receiptListFilterClear = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterClear == null) {
        break missingId;
      }

      // Lookups run in this order. If receipt_list_filter_from and receipt_list_filter_range were
      // both absent, the break here fires first and only receipt_list_filter_from appears in the
      // message.
      id = R.id.receipt_list_filter_from;
      TextView receiptListFilterFrom = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterFrom == null) {
        break missingId;
      }

      id = R.id.receipt_list_filter_from_container;
      LinearLayout receiptListFilterFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterFromContainer == null) {
        break missingId;
      }

      id = R.id.receipt_list_filter_range;
      RangeSeekBar receiptListFilterRange = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterRange == null) {
        break missingId;
      }

      id = R.id.receipt_list_filter_result_count;
      TextView receiptListFilterResultCount = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterResultCount == null) {
        break missingId;
      }

      id = R.id.receipt_list_filter_to;
      TextView receiptListFilterTo = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterTo == null) {
        break missingId;
      }

      id = R.id.receipt_list_filter_to_container;
      FrameLayout receiptListFilterToContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptListFilterToContainer == null) {
        break missingId;
      }

      id = R.id.receipt_list_retailers;
      LinearLayout receiptListRetailers = ViewBindings.findChildViewById(rootView, id);
      if (receiptListRetailers == null) {
        break missingId;
      }

      id = R.id.receipt_list_retailers_button;
      TextView receiptListRetailersButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptListRetailersButton == null) {
        break missingId;
      }

      id = R.id.receipt_list_retailers_container;
      RowLayout receiptListRetailersContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptListRetailersContainer == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast runs last, so a root of the wrong
      // class fails here with ClassCastException, not with the missing-view message.
      return new ReceiptFilterFragmentBinding((LinearLayout) rootView, receiptListFilterClear,
          receiptListFilterFrom, receiptListFilterFromContainer, receiptListFilterRange,
          receiptListFilterResultCount, receiptListFilterTo, receiptListFilterToContainer,
          receiptListRetailers, receiptListRetailersButton, receiptListRetailersContainer);
    }
    // getResourceName returns the package:type/entry form, for example a name ending in
    // :id/receipt_list_filter_to when that view is absent. It would itself throw
    // Resources.NotFoundException for an id the resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
