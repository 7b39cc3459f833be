/*
 * Binds the header bar layout, a RelativeLayout holding three ViewStub placeholders named for
 * left, center and right content, plus a title TextView. inflate builds the view tree and passes
 * it to bind. bind resolves the four children by id in a fixed order and returns a binding whose
 * fields all point at views inside that one root.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class HeaderBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub headerBarCenterViewStub;

  @NonNull
  public final ViewStub headerBarLeftViewStub;

  @NonNull
  public final ViewStub headerBarRightViewStub;

  @NonNull
  public final TextView headerBarTitle;

  private HeaderBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub headerBarCenterViewStub, @NonNull ViewStub headerBarLeftViewStub,
      @NonNull ViewStub headerBarRightViewStub, @NonNull TextView headerBarTitle) {
    this.rootView = rootView;
    this.headerBarCenterViewStub = headerBarCenterViewStub;
    this.headerBarLeftViewStub = headerBarLeftViewStub;
    this.headerBarRightViewStub = headerBarRightViewStub;
    this.headerBarTitle = headerBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBarBinding bind(@NonNull View rootView) {
    // The lookups run center, left, right, then title. The first one that returns null breaks out
    // with id still set to it, so only that view is named even if several are absent.
    int id;
    missingId: {
      id = R.id.header_bar_center_view_stub;
      ViewStub headerBarCenterViewStub = ViewBindings.findChildViewById(rootView, id);
      if (headerBarCenterViewStub == null) {
        break missingId;
      }

      id = R.id.header_bar_left_view_stub;
      ViewStub headerBarLeftViewStub = ViewBindings.findChildViewById(rootView, id);
      if (headerBarLeftViewStub == null) {
        break missingId;
      }

      id = R.id.header_bar_right_view_stub;
      ViewStub headerBarRightViewStub = ViewBindings.findChildViewById(rootView, id);
      if (headerBarRightViewStub == null) {
        break missingId;
      }

      id = R.id.header_bar_title;
      TextView headerBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerBarTitle == null) {
        break missingId;
      }

      // All four fields are non-null at this point, which the @NonNull annotations on them rely
      // on.
      return new HeaderBarBinding((RelativeLayout) rootView, headerBarCenterViewStub,
          headerBarLeftViewStub, headerBarRightViewStub, headerBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
