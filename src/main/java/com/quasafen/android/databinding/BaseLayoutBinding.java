/*
 * Binds the base_layout layout: a RelativeLayout root with two FrameLayouts, a tab bar and a plain
 * view, all required. inflate creates the tree from the layout resource and passes it to bind,
 * which checks the four IDs in turn and builds the binding only when every one resolves. The
 * fields are final, so a fresh tree needs a fresh binding from inflate or bind.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.TabBar;

public final class BaseLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * Typed as plain View, so the layout may use any view class under progress_bar_backround,
   * whereas progressBar must be a FrameLayout.
   */
  @NonNull
  public final View progressBarBackround;

  @NonNull
  public final TabBar tabBar;

  private BaseLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout progressBar,
      @NonNull View progressBarBackround, @NonNull TabBar tabBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.progressBarBackround = progressBarBackround;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent below rather than by the inflater; that path needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // progress_bar is looked up as a FrameLayout, so a widget of another class under that ID
      // throws ClassCastException here instead of reaching the missing-ID report.
      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_backround;
      View progressBarBackround = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBackround == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      TabBar tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      return new BaseLayoutBinding((RelativeLayout) rootView, fragmentContainer, progressBar,
          progressBarBackround, tabBar);
    }
    // Reached only through a break; id names the first failed lookup, so a layout with the other
    // three views but no tab_bar yields a message ending in id/tab_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
