/*
 * Wraps the actionbar button layout, whose root view is itself the single RPButton, so there are
 * no children to look up; inflate builds the view and bind only casts it.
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

public final class ActionbarButtonBinding implements ViewBinding {
  @NonNull
  private final RPButton rootView;

  @NonNull
  public final RPButton cameraEreceiptsButton;

  private ActionbarButtonBinding(@NonNull RPButton rootView,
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
  public static ActionbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.actionbar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarButtonBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException labelled rootView instead of a failure
    // further on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The named button and the root are the same object, so cameraEreceiptsButton and getRoot
    // return one view; the cast fails if the layout root is not an RPButton.
    RPButton cameraEreceiptsButton = (RPButton) rootView;

    return new ActionbarButtonBinding((RPButton) rootView, cameraEreceiptsButton);
  }
}
