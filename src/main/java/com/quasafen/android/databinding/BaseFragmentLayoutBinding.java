/*
 * Binds the base_fragment_layout layout: a LinearLayout root holding a HeaderBar and a FrameLayout
 * for fragment content. inflate builds the tree from the layout resource and routes it through
 * bind, which resolves both children by ID before constructing the binding. A root from any other
 * source can be passed to bind directly, and the final fields keep the views found at that moment.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.HeaderBar;

public final class BaseFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under fragment_content_container; the constructor is private and only called after both
   * lookups succeed, so this field is never null.
   */
  @NonNull
  public final FrameLayout fragmentContentContainer;

  @NonNull
  public final HeaderBar headerBar;

  private BaseFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContentContainer, @NonNull HeaderBar headerBar) {
    this.rootView = rootView;
    this.fragmentContentContainer = fragmentContentContainer;
    this.headerBar = headerBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; adding happens below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.base_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in this order, so when both IDs are missing the exception names
      // fragment_content_container, not header_bar.
      id = R.id.fragment_content_container;
      FrameLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.header_bar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a LinearLayout throws ClassCastException even when
      // both children exist.
      return new BaseFragmentLayoutBinding((LinearLayout) rootView, fragmentContentContainer,
          headerBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
