/*
 * Binds a layout whose root is its only bound view, a single TextView, so no child searches
 * happen. bind checks for null and then uses that one view as both the root and the footer field.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

/**
 * A view binding class for the points_history_month_item.xml layout.
 */
public final class PointsHistoryMonthItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so text set here is the row's whole content.
   */
  @NonNull
  public final TextView pointsHistoryFooter;

  private PointsHistoryMonthItemBinding(@NonNull TextView rootView,
      @NonNull TextView pointsHistoryFooter) {
    this.rootView = rootView;
    this.pointsHistoryFooter = pointsHistoryFooter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsHistoryMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsHistoryMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.points_history_month_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsHistoryMonthItemBinding bind(@NonNull View rootView) {
    // Without this check the casts below would accept null, leaving the binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; both arguments are the same cast of it.
    return new PointsHistoryMonthItemBinding((TextView) rootView, (TextView) rootView);
  }
}
