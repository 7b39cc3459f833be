/*
 * Binds the navigable_bottom_sheet layout, whose RelativeLayout root holds a FragmentContainerView
 * and a FrameLayout stored as progressBar. inflate creates the tree and passes its root to bind,
 * which resolves both ids in turn and either returns the binding or throws naming the missing one.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class NavigableBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView navigationFragmentContainer;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private NavigableBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView navigationFragmentContainer,
      @NonNull FrameLayout progressBar) {
    this.rootView = rootView;
    this.navigationFragmentContainer = navigationFragmentContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigableBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigableBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning this layout's root, not parent, so bind searches the
    // right tree.
    View root = inflater.inflate(R.layout.navigable_bottom_sheet, parent, false);
    // Setting attachToParent to true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigableBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so when both views are absent the error names
      // navigation_fragment_container.
      id = R.id.navigation_fragment_container;
      FragmentContainerView navigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A view of another class under this id fails with ClassCastException at this assignment
      // rather than with the missing-view error.
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, which getRoot then returns with that
      // type.
      return new NavigableBottomSheetBinding((RelativeLayout) rootView, navigationFragmentContainer,
          progressBar);
    }
    // Reached only through a break, so id is always one that was just looked up and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
