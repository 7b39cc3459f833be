/*
 * Gives typed access to a points history row: a LinearLayout root holding four TextViews for
 * button, date, title and value. Both inflate overloads call bind, which searches for each child
 * by id. It builds the binding only when all four exist and otherwise throws, naming the first one
 * absent.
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

/**
 * A view binding class for the points_history_item.xml layout.
 */
public final class PointsHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView, so callers get text methods here and nothing specific to Button.
   */
  @NonNull
  public final TextView historyButton;

  @NonNull
  public final TextView historyDate;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView historyValue;

  private PointsHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView historyButton,
      @NonNull TextView historyDate, @NonNull TextView historyTitle,
      @NonNull TextView historyValue) {
    this.rootView = rootView;
    this.historyButton = historyButton;
    this.historyDate = historyDate;
    this.historyTitle = historyTitle;
    this.historyValue = historyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the row detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.points_history_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.historyButton;
      // If historyButton is absent the block exits here, and the exception names this id even when
      // the other three are missing too.
      TextView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.historyDate;
      TextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.historyTitle;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.historyValue;
      TextView historyValue = ViewBindings.findChildViewById(rootView, id);
      if (historyValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new PointsHistoryItemBinding((LinearLayout) rootView, historyButton, historyDate,
          historyTitle, historyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
