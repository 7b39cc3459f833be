/*
 * Binds the cards_fragment_layout layout: a ConstraintLayout root with the AppCompatTextView
 * availabilityText, the TextView pointsText, a ViewPager and a plain View with id
 * debugPinataButton. inflate builds the tree and hands the root to bind, which checks the four
 * views in field order and builds the holder only when all are present.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quasafen.android.R;

public final class CardsFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView availabilityText;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast of their own.
   */
  @NonNull
  public final View debugPinataButton;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final ViewPager viewPager;

  private CardsFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView availabilityText, @NonNull View debugPinataButton,
      @NonNull TextView pointsText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.availabilityText = availabilityText;
    this.debugPinataButton = debugPinataButton;
    this.pointsText = pointsText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from the parent while keeping it
    // detached, so the returned value is the root. addView attaches it if asked.
    View root = inflater.inflate(R.layout.cards_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.availabilityText;
      // ViewBindings.findChildViewById searches rootView's children and their subtrees, so an id
      // carried only by the root view itself does not count.
      AppCompatTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.debugPinataButton;
      View debugPinataButton = ViewBindings.findChildViewById(rootView, id);
      if (debugPinataButton == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new CardsFragmentLayoutBinding((ConstraintLayout) rootView, availabilityText,
          debugPinataButton, pointsText, viewPager);
    }
    // id still holds the value of the failed lookup, e.g. R.id.pointsText when the two earlier
    // views exist. getResourceName turns it into the qualified name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
