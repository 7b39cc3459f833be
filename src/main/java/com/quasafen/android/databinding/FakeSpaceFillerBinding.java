/*
 * Wraps the fake_space_filler layout, whose root is a plain View with no bound children, so the
 * binding carries only that root.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class FakeSpaceFillerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FakeSpaceFillerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeSpaceFillerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeSpaceFillerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the filler view itself; a given parent supplies its layout
    // params.
    View root = inflater.inflate(R.layout.fake_space_filler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeSpaceFillerBinding bind(@NonNull View rootView) {
    // Needed because @NonNull is not enforced at run time. No cast follows, so any view type is
    // accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FakeSpaceFillerBinding(rootView);
  }
}
