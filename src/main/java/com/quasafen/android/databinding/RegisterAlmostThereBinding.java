/*
 * Binds the register_almost_there layout, whose LinearLayout root has no child views to look up,
 * so the binding only carries that root. inflate builds and optionally attaches the layout before
 * bind wraps it.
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

public final class RegisterAlmostThereBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RegisterAlmostThereBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterAlmostThereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterAlmostThereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.register_almost_there, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterAlmostThereBinding bind(@NonNull View rootView) {
    // The null check makes a null argument fail with a message naming rootView; a root that is not
    // a LinearLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RegisterAlmostThereBinding((LinearLayout) rootView);
  }
}
