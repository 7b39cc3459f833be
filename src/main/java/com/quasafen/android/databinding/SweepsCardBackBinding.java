/*
 * Binds the sweeps_card_back layout, whose root must be a FrameLayout, to typed fields. inflate
 * creates the layout and passes its root to bind, or bind can be used on an inflated tree
 * directly. bind resolves the ids from backPoint1 to sweepsRules in order and either returns an
 * instance with all fields set or throws, naming the first missing id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

/**
 * Fields are final and set only by the private constructor, which bind calls once every view has
 * been found.
 */
public final class SweepsCardBackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backPoint1;

  @NonNull
  public final TextView backPoint2;

  @NonNull
  public final TextView backPoint3;

  @NonNull
  public final TextView backPoint4;

  @NonNull
  public final LinearLayout backSweepsContainer;

  @NonNull
  public final TextView backTitle;

  /**
   * A ScrollView found by id inside the root. It is not the root, which is a FrameLayout, so it is
   * a different object from the one getRoot() returns.
   */
  @NonNull
  public final ScrollView scrollview;

  /**
   * Custom button from the app's widget package. The view under id sweepsRules must be an
   * RPButton, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RPButton sweepsRules;

  /**
   * backPoint1 to backPoint4 and backTitle all share the TextView type, so the order of arguments
   * in bind must match this list, or the fields would point to the wrong views.
   */
  private SweepsCardBackBinding(@NonNull FrameLayout rootView, @NonNull TextView backPoint1,
      @NonNull TextView backPoint2, @NonNull TextView backPoint3, @NonNull TextView backPoint4,
      @NonNull LinearLayout backSweepsContainer, @NonNull TextView backTitle,
      @NonNull ScrollView scrollview, @NonNull RPButton sweepsRules) {
    this.rootView = rootView;
    this.backPoint1 = backPoint1;
    this.backPoint2 = backPoint2;
    this.backPoint3 = backPoint3;
    this.backPoint4 = backPoint4;
    this.backSweepsContainer = backSweepsContainer;
    this.backTitle = backTitle;
    this.scrollview = scrollview;
    this.sweepsRules = sweepsRules;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SweepsCardBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SweepsCardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind gets the layout's own root. A true attachToParent
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sweeps_card_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If several ids are missing, the first in lookup order is reported. For example, with both
   * backPoint3 and sweepsRules absent, the message names backPoint3.
   */
  @NonNull
  public static SweepsCardBackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each break leaves the block with id set to the failed lookup and skips the return.
    missingId: {
      id = R.id.backPoint1;
      TextView backPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (backPoint1 == null) {
        break missingId;
      }

      id = R.id.backPoint2;
      TextView backPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (backPoint2 == null) {
        break missingId;
      }

      id = R.id.backPoint3;
      TextView backPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (backPoint3 == null) {
        break missingId;
      }

      id = R.id.backPoint4;
      TextView backPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (backPoint4 == null) {
        break missingId;
      }

      id = R.id.backSweepsContainer;
      LinearLayout backSweepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (backSweepsContainer == null) {
        break missingId;
      }

      id = R.id.backTitle;
      TextView backTitle = ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sweepsRules;
      RPButton sweepsRules = ViewBindings.findChildViewById(rootView, id);
      if (sweepsRules == null) {
        break missingId;
      }

      // Reached only when all lookups found a view. The root is cast to FrameLayout here, and a
      // root of another class throws ClassCastException.
      return new SweepsCardBackBinding((FrameLayout) rootView, backPoint1, backPoint2, backPoint3,
          backPoint4, backSweepsContainer, backTitle, scrollview, sweepsRules);
    }
    // Converts the failing id to its full resource name for the exception text. The
    // NullPointerException then leaves bind, and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
