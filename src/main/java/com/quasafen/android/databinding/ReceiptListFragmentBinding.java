/*
 * Gives typed access to the ConstraintLayout root and 25 child views of the receipt_list_fragment
 * layout, including six FilterCompoundButton sort options, a RecyclerView, a FastScroller and
 * three tab TextViews. The inflate overloads load the layout and pass its root to bind. bind
 * resolves the ids one by one in a fixed order and constructs the binding only if every one is
 * present. If any is missing, the first missing id in that order is reported through a
 * NullPointerException. Unlike the other bindings, the ids here are camelCase and match the field
 * names exactly, for example R.id.receiptListCount for receiptListCount.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.FastScroller;
import com.quasafen.android.widget.FilterCompoundButton;

public final class ReceiptListFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eReceiptsProcessingInfo;

  @NonNull
  public final TextView emptyListFilterButton;

  @NonNull
  public final FastScroller fastScroll;

  @NonNull
  public final ImageView headerFilterButton;

  @NonNull
  public final TextView receiptListCount;

  @NonNull
  public final LinearLayout receiptListEmptyContainer;

  @NonNull
  public final TextView receiptListEmptyHeader;

  @NonNull
  public final TextView receiptListEmptyMessage;

  @NonNull
  public final LinearLayout receiptListHeader;

  /**
   * The six sort fields below are all typed FilterCompoundButton, so a layout change that swaps
   * any of them for another widget class fails in bind with ClassCastException.
   */
  @NonNull
  public final FilterCompoundButton receiptListSortAToZ;

  @NonNull
  public final FilterCompoundButton receiptListSortCheapToPricey;

  @NonNull
  public final FilterCompoundButton receiptListSortNewToOld;

  @NonNull
  public final FilterCompoundButton receiptListSortOldToNew;

  @NonNull
  public final FilterCompoundButton receiptListSortPriceyToCheap;

  @NonNull
  public final FilterCompoundButton receiptListSortZToA;

  @NonNull
  public final RecyclerView receiptRecyclerView;

  @NonNull
  public final ImageView receiptSortArrow;

  @NonNull
  public final TextView receiptSortButton;

  @NonNull
  public final TextView selectedIndex;

  @NonNull
  public final FrameLayout sortDropdown;

  /**
   * Declared as plain View, so any widget class under sortOptionsBackground satisfies bind; only
   * its absence causes a failure.
   */
  @NonNull
  public final View sortOptionsBackground;

  @NonNull
  public final LinearLayout sortOptionsContainer;

  @NonNull
  public final TextView tabInvalid;

  @NonNull
  public final TextView tabProcessing;

  @NonNull
  public final TextView tabValid;

  /**
   * Private, with 26 parameters in the same order as the fields; bind is the only caller and
   * passes only non-null views.
   */
  private ReceiptListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eReceiptsProcessingInfo, @NonNull TextView emptyListFilterButton,
      @NonNull FastScroller fastScroll, @NonNull ImageView headerFilterButton,
      @NonNull TextView receiptListCount, @NonNull LinearLayout receiptListEmptyContainer,
      @NonNull TextView receiptListEmptyHeader, @NonNull TextView receiptListEmptyMessage,
      @NonNull LinearLayout receiptListHeader,
      @NonNull FilterCompoundButton receiptListSortAToZ,
      @NonNull FilterCompoundButton receiptListSortCheapToPricey,
      @NonNull FilterCompoundButton receiptListSortNewToOld,
      @NonNull FilterCompoundButton receiptListSortOldToNew,
      @NonNull FilterCompoundButton receiptListSortPriceyToCheap,
      @NonNull FilterCompoundButton receiptListSortZToA,
      @NonNull RecyclerView receiptRecyclerView, @NonNull ImageView receiptSortArrow,
      @NonNull TextView receiptSortButton, @NonNull TextView selectedIndex,
      @NonNull FrameLayout sortDropdown, @NonNull View sortOptionsBackground,
      @NonNull LinearLayout sortOptionsContainer, @NonNull TextView tabInvalid,
      @NonNull TextView tabProcessing, @NonNull TextView tabValid) {
    this.rootView = rootView;
    this.eReceiptsProcessingInfo = eReceiptsProcessingInfo;
    this.emptyListFilterButton = emptyListFilterButton;
    this.fastScroll = fastScroll;
    this.headerFilterButton = headerFilterButton;
    this.receiptListCount = receiptListCount;
    this.receiptListEmptyContainer = receiptListEmptyContainer;
    this.receiptListEmptyHeader = receiptListEmptyHeader;
    this.receiptListEmptyMessage = receiptListEmptyMessage;
    this.receiptListHeader = receiptListHeader;
    this.receiptListSortAToZ = receiptListSortAToZ;
    this.receiptListSortCheapToPricey = receiptListSortCheapToPricey;
    this.receiptListSortNewToOld = receiptListSortNewToOld;
    this.receiptListSortOldToNew = receiptListSortOldToNew;
    this.receiptListSortPriceyToCheap = receiptListSortPriceyToCheap;
    this.receiptListSortZToA = receiptListSortZToA;
    this.receiptRecyclerView = receiptRecyclerView;
    this.receiptSortArrow = receiptSortArrow;
    this.receiptSortButton = receiptSortButton;
    this.selectedIndex = selectedIndex;
    this.sortDropdown = sortDropdown;
    this.sortOptionsBackground = sortOptionsBackground;
    this.sortOptionsContainer = sortOptionsContainer;
    this.tabInvalid = tabInvalid;
    this.tabProcessing = tabProcessing;
    this.tabValid = tabValid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params, and the caller must attach
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to LayoutInflater stays false because true would make it return the
    // parent, and bind would then look for all 25 ids under the parent. Attaching is done
    // afterwards by addView.
    View root = inflater.inflate(R.layout.receipt_list_fragment, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException here, before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Falling off the end of this labelled block means every lookup succeeded. A break leaves id
    // holding the failed lookup for the message built after the block.
    missingId: {
      id = R.id.eReceiptsProcessingInfo;
      // Each assignment casts to the declared type, so a view with the right id but the wrong
      // class throws ClassCastException here instead of being reported as missing.
      TextView eReceiptsProcessingInfo = ViewBindings.findChildViewById(rootView, id);
      if (eReceiptsProcessingInfo == null) {
        break missingId;
      }

      id = R.id.emptyListFilterButton;
      TextView emptyListFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyListFilterButton == null) {
        break missingId;
      }

      // The lookup order decides what is reported. If fastScroll and receiptRecyclerView were both
      // gone, this break fires first, and only fastScroll is named.
      id = R.id.fastScroll;
      FastScroller fastScroll = ViewBindings.findChildViewById(rootView, id);
      if (fastScroll == null) {
        break missingId;
      }

      id = R.id.headerFilterButton;
      ImageView headerFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (headerFilterButton == null) {
        break missingId;
      }

      id = R.id.receiptListCount;
      TextView receiptListCount = ViewBindings.findChildViewById(rootView, id);
      if (receiptListCount == null) {
        break missingId;
      }

      id = R.id.receiptListEmptyContainer;
      LinearLayout receiptListEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptListEmptyContainer == null) {
        break missingId;
      }

      id = R.id.receiptListEmptyHeader;
      TextView receiptListEmptyHeader = ViewBindings.findChildViewById(rootView, id);
      if (receiptListEmptyHeader == null) {
        break missingId;
      }

      id = R.id.receiptListEmptyMessage;
      TextView receiptListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (receiptListEmptyMessage == null) {
        break missingId;
      }

      id = R.id.receiptListHeader;
      LinearLayout receiptListHeader = ViewBindings.findChildViewById(rootView, id);
      if (receiptListHeader == null) {
        break missingId;
      }

      // Each of the six sort buttons has its own required id, so removing any single option from
      // the layout stops the whole binding.
      id = R.id.receiptListSortAToZ;
      FilterCompoundButton receiptListSortAToZ = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortAToZ == null) {
        break missingId;
      }

      id = R.id.receiptListSortCheapToPricey;
      FilterCompoundButton receiptListSortCheapToPricey = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortCheapToPricey == null) {
        break missingId;
      }

      id = R.id.receiptListSortNewToOld;
      FilterCompoundButton receiptListSortNewToOld = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortNewToOld == null) {
        break missingId;
      }

      id = R.id.receiptListSortOldToNew;
      FilterCompoundButton receiptListSortOldToNew = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortOldToNew == null) {
        break missingId;
      }

      id = R.id.receiptListSortPriceyToCheap;
      FilterCompoundButton receiptListSortPriceyToCheap = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortPriceyToCheap == null) {
        break missingId;
      }

      id = R.id.receiptListSortZToA;
      FilterCompoundButton receiptListSortZToA = ViewBindings.findChildViewById(rootView, id);
      if (receiptListSortZToA == null) {
        break missingId;
      }

      id = R.id.receiptRecyclerView;
      RecyclerView receiptRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (receiptRecyclerView == null) {
        break missingId;
      }

      id = R.id.receiptSortArrow;
      ImageView receiptSortArrow = ViewBindings.findChildViewById(rootView, id);
      if (receiptSortArrow == null) {
        break missingId;
      }

      id = R.id.receiptSortButton;
      TextView receiptSortButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptSortButton == null) {
        break missingId;
      }

      id = R.id.selectedIndex;
      TextView selectedIndex = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndex == null) {
        break missingId;
      }

      id = R.id.sortDropdown;
      FrameLayout sortDropdown = ViewBindings.findChildViewById(rootView, id);
      if (sortDropdown == null) {
        break missingId;
      }

      // This lookup can fail only when no view has the id, because the declared type View accepts
      // any widget.
      id = R.id.sortOptionsBackground;
      View sortOptionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionsBackground == null) {
        break missingId;
      }

      id = R.id.sortOptionsContainer;
      LinearLayout sortOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionsContainer == null) {
        break missingId;
      }

      id = R.id.tabInvalid;
      TextView tabInvalid = ViewBindings.findChildViewById(rootView, id);
      if (tabInvalid == null) {
        break missingId;
      }

      id = R.id.tabProcessing;
      TextView tabProcessing = ViewBindings.findChildViewById(rootView, id);
      if (tabProcessing == null) {
        break missingId;
      }

      // tabValid is the last lookup, so it is reported only when every earlier view was found.
      id = R.id.tabValid;
      TextView tabValid = ViewBindings.findChildViewById(rootView, id);
      if (tabValid == null) {
        break missingId;
      }

      // All 25 views are non-null at this point. A root that is not a ConstraintLayout fails the
      // cast here, after every lookup has already passed.
      return new ReceiptListFragmentBinding((ConstraintLayout) rootView, eReceiptsProcessingInfo,
          emptyListFilterButton, fastScroll, headerFilterButton, receiptListCount,
          receiptListEmptyContainer, receiptListEmptyHeader, receiptListEmptyMessage,
          receiptListHeader, receiptListSortAToZ, receiptListSortCheapToPricey,
          receiptListSortNewToOld, receiptListSortOldToNew, receiptListSortPriceyToCheap,
          receiptListSortZToA, receiptRecyclerView, receiptSortArrow, receiptSortButton,
          selectedIndex, sortDropdown, sortOptionsBackground, sortOptionsContainer, tabInvalid,
          tabProcessing, tabValid);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // :id/tabInvalid. An id missing from the resources would make it throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
