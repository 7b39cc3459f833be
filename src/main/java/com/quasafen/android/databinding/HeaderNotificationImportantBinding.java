/*
 * Wraps a layout whose root is a LinearLayout and which exposes no child views, so bind only
 * checks for null and casts the root.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class HeaderNotificationImportantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeaderNotificationImportantBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNotificationImportantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderNotificationImportantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout params even when attachToParent is false; when
    // it is true, addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.header_notification_important, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderNotificationImportantBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException rather than with the
    // missing-view message that the multi-view bindings use.
    return new HeaderNotificationImportantBinding((LinearLayout) rootView);
  }
}
