/*
 * Wraps a layout whose root is a single TextView, giving typed access to it with no child lookups.
 * Both inflate overloads inflate the layout and pass the root to bind, and callers may also pass
 * an already inflated view to bind directly.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class FastScrollerIndexBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FastScrollerIndexBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FastScrollerIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastScrollerIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root here; attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fast_scroller_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastScrollerIndexBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FastScrollerIndexBinding((TextView) rootView);
  }
}
