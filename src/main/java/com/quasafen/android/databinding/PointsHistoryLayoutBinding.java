/*
 * Binds the points_history_layout screen: a ConstraintLayout root with a divider view, earned and
 * deducted TextViews, a footer, a value label and a RecyclerView. Callers get the binding from
 * inflate or bind. bind performs all six lookups once and stops at the first missing id, so later
 * code reads fields instead of searching again.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * A view binding class for the points_history_layout.xml layout.
 */
public final class PointsHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only a plain View is required for this id, so a widget of any class matches it.
   */
  @NonNull
  public final View pointTopLine;

  @NonNull
  public final TextView pointsDeductedButton;

  @NonNull
  public final TextView pointsEarnedButton;

  @NonNull
  public final TextView pointsHistoryFooter;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it only holds the reference.
   */
  @NonNull
  public final RecyclerView pointsHistoryRecycler;

  @NonNull
  public final TextView pointsValueText;

  private PointsHistoryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View pointTopLine, @NonNull TextView pointsDeductedButton,
      @NonNull TextView pointsEarnedButton, @NonNull TextView pointsHistoryFooter,
      @NonNull RecyclerView pointsHistoryRecycler, @NonNull TextView pointsValueText) {
    this.rootView = rootView;
    this.pointTopLine = pointTopLine;
    this.pointsDeductedButton = pointsDeductedButton;
    this.pointsEarnedButton = pointsEarnedButton;
    this.pointsHistoryFooter = pointsHistoryFooter;
    this.pointsHistoryRecycler = pointsHistoryRecycler;
    this.pointsValueText = pointsValueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root matching layout params without attaching it, so
    // bind receives the ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.points_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsHistoryLayoutBinding bind(@NonNull View rootView) {
    // Holds the id most recently searched; the exception path reads it to report the missing view.
    int id;
    missingId: {
      // This is the first check, so a missing pointTopLine is reported ahead of any other missing
      // child.
      id = R.id.pointTopLine;
      View pointTopLine = ViewBindings.findChildViewById(rootView, id);
      if (pointTopLine == null) {
        break missingId;
      }

      id = R.id.pointsDeductedButton;
      TextView pointsDeductedButton = ViewBindings.findChildViewById(rootView, id);
      if (pointsDeductedButton == null) {
        break missingId;
      }

      id = R.id.pointsEarnedButton;
      TextView pointsEarnedButton = ViewBindings.findChildViewById(rootView, id);
      if (pointsEarnedButton == null) {
        break missingId;
      }

      id = R.id.pointsHistoryFooter;
      TextView pointsHistoryFooter = ViewBindings.findChildViewById(rootView, id);
      if (pointsHistoryFooter == null) {
        break missingId;
      }

      id = R.id.pointsHistoryRecycler;
      RecyclerView pointsHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pointsHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.pointsValueText;
      TextView pointsValueText = ViewBindings.findChildViewById(rootView, id);
      if (pointsValueText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Every child is non-null here, because
      // each null case left the block.
      return new PointsHistoryLayoutBinding((ConstraintLayout) rootView, pointTopLine,
          pointsDeductedButton, pointsEarnedButton, pointsHistoryFooter, pointsHistoryRecycler,
          pointsValueText);
    }
    // Runs only after a break. getResourceName turns the int id into a readable name, so a missing
    // footer is reported under its pointsHistoryFooter entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
