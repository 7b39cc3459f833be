/*
 * Binds the email_line layout, a RelativeLayout row with alert, arrow and supported image views
 * and an email text view. inflate yields the root and passes it to bind. bind requires all four
 * ids and throws a NullPointerException naming the first one missing; otherwise every field of the
 * returned binding is set.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class EmailLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alert;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView email;

  /**
   * Same id as the supported container in dialog_eligibility, but here the lookup casts to
   * ImageView, so this layout must give that id to an image view.
   */
  @NonNull
  public final ImageView supported;

  private EmailLineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alert,
      @NonNull ImageView arrow, @NonNull TextView email, @NonNull ImageView supported) {
    this.rootView = rootView;
    this.alert = alert;
    this.arrow = arrow;
    this.email = email;
    this.supported = supported;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this row's root because attachToRoot is false. A given parent only
    // determines its layout params.
    View root = inflater.inflate(R.layout.email_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // alert is checked first, so its id is the one reported when several views are missing.
      id = R.id.alert;
      ImageView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.supported;
      ImageView supported = ViewBindings.findChildViewById(rootView, id);
      if (supported == null) {
        break missingId;
      }

      // The row's top element must be a RelativeLayout for this cast.
      return new EmailLineBinding((RelativeLayout) rootView, alert, arrow, email, supported);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
