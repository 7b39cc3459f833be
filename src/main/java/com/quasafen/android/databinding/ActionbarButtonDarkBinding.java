/*
 * Has the same shape as the light actionbar button binding but inflates the dark layout: one
 * RPButton is exposed both as the root and as cameraEreceiptsButton, and bind does no child
 * lookups.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class ActionbarButtonDarkBinding implements ViewBinding {
  @NonNull
  private final RPButton rootView;

  @NonNull
  public final RPButton cameraEreceiptsButton;

  private ActionbarButtonDarkBinding(@NonNull RPButton rootView,
      @NonNull RPButton cameraEreceiptsButton) {
    this.rootView = rootView;
    this.cameraEreceiptsButton = cameraEreceiptsButton;
  }

  @Override
  @NonNull
  public RPButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarButtonDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarButtonDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the view is attached at most once, by the addView
    // below.
    View root = inflater.inflate(R.layout.actionbar_button_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarButtonDarkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is needed because the field aliases the root; a root of any other type throws
    // ClassCastException here.
    RPButton cameraEreceiptsButton = (RPButton) rootView;

    return new ActionbarButtonDarkBinding((RPButton) rootView, cameraEreceiptsButton);
  }
}
