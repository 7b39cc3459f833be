/*
 * Binds the resubmit_form_layout tree, whose root is a ScrollView, to fifteen typed final fields
 * plus that root. The inflate overloads create the tree and hand it to bind. bind checks fourteen
 * ids one by one and stops at the first missing view, turning its id into a resource name for the
 * exception text. The root itself fills the resubmitScrollView field without a lookup, so that
 * field and getRoot return the same object.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;
import com.quasafen.android.widget.RegisterEditText;

/**
 * Holds only view references fixed at construction; every field is non-null because bind refuses
 * to build an instance with any view absent.
 */
public final class ResubmitFormLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView deleteReceiptButton;

  @NonNull
  public final RegisterEditText merchantEditText;

  @NonNull
  public final RegisterEditText notesEditText;

  @NonNull
  public final TextView notesSizeText;

  @NonNull
  public final RPButton resubmitButton;

  @NonNull
  public final TextView resubmitDateButton;

  @NonNull
  public final LinearLayout resubmitDateContainer;

  @NonNull
  public final DatePicker resubmitDatePicker;

  @NonNull
  public final LinearLayout resubmitDatePickerContainer;

  /**
   * Always the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ScrollView resubmitScrollView;

  @NonNull
  public final TextView retakeButton;

  @NonNull
  public final TextView retakeButtonNote;

  @NonNull
  public final LinearLayout retakenReceiptContainer;

  @NonNull
  public final TextView retakenReceiptName;

  @NonNull
  public final RegisterEditText totalEditText;

  /**
   * Stores references only. Several parameters share TextView or LinearLayout types, so arguments
   * must stay in the order bind passes them, because a swap would still compile.
   */
  private ResubmitFormLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImageView deleteReceiptButton, @NonNull RegisterEditText merchantEditText,
      @NonNull RegisterEditText notesEditText, @NonNull TextView notesSizeText,
      @NonNull RPButton resubmitButton, @NonNull TextView resubmitDateButton,
      @NonNull LinearLayout resubmitDateContainer, @NonNull DatePicker resubmitDatePicker,
      @NonNull LinearLayout resubmitDatePickerContainer, @NonNull ScrollView resubmitScrollView,
      @NonNull TextView retakeButton, @NonNull TextView retakeButtonNote,
      @NonNull LinearLayout retakenReceiptContainer, @NonNull TextView retakenReceiptName,
      @NonNull RegisterEditText totalEditText) {
    this.rootView = rootView;
    this.deleteReceiptButton = deleteReceiptButton;
    this.merchantEditText = merchantEditText;
    this.notesEditText = notesEditText;
    this.notesSizeText = notesSizeText;
    this.resubmitButton = resubmitButton;
    this.resubmitDateButton = resubmitDateButton;
    this.resubmitDateContainer = resubmitDateContainer;
    this.resubmitDatePicker = resubmitDatePicker;
    this.resubmitDatePickerContainer = resubmitDatePickerContainer;
    this.resubmitScrollView = resubmitScrollView;
    this.retakeButton = retakeButton;
    this.retakeButtonNote = retakeButtonNote;
    this.retakenReceiptContainer = retakenReceiptContainer;
    this.retakenReceiptName = retakenReceiptName;
    this.totalEditText = totalEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResubmitFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached ScrollView tree with no container layout params; the caller must add
    // getRoot to a parent to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResubmitFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; passing parent only lets it produce matching layout
    // params, and the addView below performs the attach.
    View root = inflater.inflate(R.layout.resubmit_form_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResubmitFormLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at exactly the view that
    // failed.
    missingId: {
      id = R.id.deleteReceiptButton;
      ImageView deleteReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteReceiptButton == null) {
        break missingId;
      }

      id = R.id.merchantEditText;
      RegisterEditText merchantEditText = ViewBindings.findChildViewById(rootView, id);
      if (merchantEditText == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      RegisterEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.notesSizeText;
      TextView notesSizeText = ViewBindings.findChildViewById(rootView, id);
      if (notesSizeText == null) {
        break missingId;
      }

      id = R.id.resubmitButton;
      // findChildViewById is generic, so if a view of another class carries this id, the
      // assignment throws ClassCastException instead of yielding null.
      RPButton resubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (resubmitButton == null) {
        break missingId;
      }

      id = R.id.resubmitDateButton;
      TextView resubmitDateButton = ViewBindings.findChildViewById(rootView, id);
      if (resubmitDateButton == null) {
        break missingId;
      }

      id = R.id.resubmitDateContainer;
      LinearLayout resubmitDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (resubmitDateContainer == null) {
        break missingId;
      }

      id = R.id.resubmitDatePicker;
      DatePicker resubmitDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (resubmitDatePicker == null) {
        break missingId;
      }

      id = R.id.resubmitDatePickerContainer;
      LinearLayout resubmitDatePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (resubmitDatePickerContainer == null) {
        break missingId;
      }

      // No lookup is made because findChildViewById searches only the root's children and this id
      // belongs to the root. A root of any other type throws ClassCastException here, after the
      // nine earlier lookups have passed.
      ScrollView resubmitScrollView = (ScrollView) rootView;

      id = R.id.retakeButton;
      TextView retakeButton = ViewBindings.findChildViewById(rootView, id);
      if (retakeButton == null) {
        break missingId;
      }

      id = R.id.retakeButtonNote;
      TextView retakeButtonNote = ViewBindings.findChildViewById(rootView, id);
      if (retakeButtonNote == null) {
        break missingId;
      }

      id = R.id.retakenReceiptContainer;
      LinearLayout retakenReceiptContainer = ViewBindings.findChildViewById(rootView, id);
      if (retakenReceiptContainer == null) {
        break missingId;
      }

      id = R.id.retakenReceiptName;
      TextView retakenReceiptName = ViewBindings.findChildViewById(rootView, id);
      if (retakenReceiptName == null) {
        break missingId;
      }

      id = R.id.totalEditText;
      RegisterEditText totalEditText = ViewBindings.findChildViewById(rootView, id);
      if (totalEditText == null) {
        break missingId;
      }

      // The constructor gets the root twice, once as rootView and once as resubmitScrollView.
      return new ResubmitFormLayoutBinding((ScrollView) rootView, deleteReceiptButton,
          merchantEditText, notesEditText, notesSizeText, resubmitButton, resubmitDateButton,
          resubmitDateContainer, resubmitDatePicker, resubmitDatePickerContainer,
          resubmitScrollView, retakeButton, retakeButtonNote, retakenReceiptContainer,
          retakenReceiptName, totalEditText);
    }
    // For example, if only totalEditText is absent, the thirteen earlier lookups pass and the
    // message names the totalEditText resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
