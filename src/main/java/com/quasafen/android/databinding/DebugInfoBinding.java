/*
 * Inflates the debug_info layout and exposes its build label, recycler view and user id text view
 * as fields on an immutable binding. inflate produces the root and then calls bind. bind requires
 * all three ids under a LinearLayout root and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class DebugInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buildLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView userId;

  private DebugInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView buildLabel,
      @NonNull RecyclerView recyclerView, @NonNull TextView userId) {
    this.rootView = rootView;
    this.buildLabel = buildLabel;
    this.recyclerView = recyclerView;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false. The optional
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // These ids use underscores, so the error for this step would read
      // com.quasafen.android:id/build_label even though the field is named buildLabel.
      id = R.id.build_label;
      TextView buildLabel = ViewBindings.findChildViewById(rootView, id);
      if (buildLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // The cast needs a LinearLayout at the top of debug_info; any other root type fails with
      // ClassCastException.
      return new DebugInfoBinding((LinearLayout) rootView, buildLabel, recyclerView, userId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
