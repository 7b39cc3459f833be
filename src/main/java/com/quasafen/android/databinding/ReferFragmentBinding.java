/*
 * Binds the refer_fragment layout, a LinearLayout root holding four required TextViews. Both
 * inflate overloads end in bind, which finds each TextView by id and fails with a
 * NullPointerException naming the first one absent. A returned binding gives typed access to those
 * views through fields that never change.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ReferFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView howItWorksButton;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final TextView referText;

  @NonNull
  public final TextView shareButton;

  private ReferFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView howItWorksButton,
      @NonNull TextView inviteButton, @NonNull TextView referText, @NonNull TextView shareButton) {
    this.rootView = rootView;
    this.howItWorksButton = howItWorksButton;
    this.inviteButton = inviteButton;
    this.referText = referText;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off still applies the parent's layout params; the view is added
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.refer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the failure path after the labeled block can name
    // it.
    int id;
    missingId: {
      // Order matters only for the error: with howItWorksButton present and inviteButton missing,
      // the message names inviteButton and the last two lookups are skipped.
      id = R.id.howItWorksButton;
      TextView howItWorksButton = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksButton == null) {
        break missingId;
      }

      id = R.id.inviteButton;
      TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.referText;
      TextView referText = ViewBindings.findChildViewById(rootView, id);
      if (referText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new ReferFragmentBinding((LinearLayout) rootView, howItWorksButton, inviteButton,
          referText, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
