/*
 * Wraps the available_retailers_fragment layout, whose FrameLayout root is the only view it
 * exposes. inflate creates the tree, optionally adds it to the parent, then passes it to bind,
 * which looks up no children.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class AvailableRetailersFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AvailableRetailersFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableRetailersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableRetailersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.available_retailers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableRetailersFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check is the only guard; a root that is not a
    // FrameLayout throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AvailableRetailersFragmentBinding((FrameLayout) rootView);
  }
}
