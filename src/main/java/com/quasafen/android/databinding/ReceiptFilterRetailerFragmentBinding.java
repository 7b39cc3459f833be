/*
 * Gives typed access to the RelativeLayout root and six child views of the
 * receipt_filter_retailer_fragment layout. The inflate overloads load that layout and pass its
 * root to bind. bind resolves the six ids one after another and constructs the binding only when
 * all are present. Otherwise it throws a NullPointerException that names the first id it could not
 * find.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.FastScroller;

public final class ReceiptFilterRetailerFragmentBinding implements ViewBinding {
  /**
   * The root must be a RelativeLayout, because bind casts the passed view to that class before
   * constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FastScroller fastscroll;

  @NonNull
  public final TextView listClear;

  @NonNull
  public final FrameLayout listClearContainer;

  @NonNull
  public final TextView receiptFilterResultCount;

  @NonNull
  public final RecyclerView retailerList;

  @NonNull
  public final TextView selectedIndex;

  private ReceiptFilterRetailerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FastScroller fastscroll, @NonNull TextView listClear,
      @NonNull FrameLayout listClearContainer, @NonNull TextView receiptFilterResultCount,
      @NonNull RecyclerView retailerList, @NonNull TextView selectedIndex) {
    this.rootView = rootView;
    this.fastscroll = fastscroll;
    this.listClear = listClear;
    this.listClearContainer = listClearContainer;
    this.receiptFilterResultCount = receiptFilterResultCount;
    this.retailerList = retailerList;
    this.selectedIndex = selectedIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptFilterRetailerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptFilterRetailerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the inflated root, not the parent, is returned and bound. When
    // attaching, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.receipt_filter_retailer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptFilterRetailerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The id variable tracks the current lookup, so on any break it names the view that was
    // missing.
    missingId: {
      id = R.id.fastscroll;
      // A view found under this id that is not a FastScroller raises ClassCastException at this
      // assignment rather than being reported as missing.
      FastScroller fastscroll = ViewBindings.findChildViewById(rootView, id);
      if (fastscroll == null) {
        break missingId;
      }

      id = R.id.list_clear;
      TextView listClear = ViewBindings.findChildViewById(rootView, id);
      if (listClear == null) {
        break missingId;
      }

      id = R.id.list_clear_container;
      FrameLayout listClearContainer = ViewBindings.findChildViewById(rootView, id);
      if (listClearContainer == null) {
        break missingId;
      }

      id = R.id.receipt_filter_result_count;
      TextView receiptFilterResultCount = ViewBindings.findChildViewById(rootView, id);
      if (receiptFilterResultCount == null) {
        break missingId;
      }

      // If retailer_list and selected_index were both absent, the break here stops the search, and
      // only retailer_list is reported.
      id = R.id.retailer_list;
      RecyclerView retailerList = ViewBindings.findChildViewById(rootView, id);
      if (retailerList == null) {
        break missingId;
      }

      id = R.id.selected_index;
      TextView selectedIndex = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndex == null) {
        break missingId;
      }

      // Only reached once all six views resolve; a root that is not a RelativeLayout fails the
      // cast here.
      return new ReceiptFilterRetailerFragmentBinding((RelativeLayout) rootView, fastscroll,
          listClear, listClearContainer, receiptFilterResultCount, retailerList, selectedIndex);
    }
    // The resource name gives a readable id in the message, such as one ending in :id/list_clear
    // for a missing list_clear view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
