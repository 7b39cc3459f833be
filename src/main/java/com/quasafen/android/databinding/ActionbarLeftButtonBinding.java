/*
 * Binds the left actionbar button layout, whose whole content is a single ImageView root with no
 * id'd children, so the binding exposes nothing but getRoot.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class ActionbarLeftButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ActionbarLeftButtonBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarLeftButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLeftButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params here; whether the view is added to it
    // depends on attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.actionbar_left_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLeftButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView.
    return new ActionbarLeftButtonBinding((ImageView) rootView);
  }
}
