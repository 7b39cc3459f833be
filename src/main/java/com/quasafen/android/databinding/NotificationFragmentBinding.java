/*
 * Binds the notification_fragment layout, whose RelativeLayout root holds a FrameLayout container
 * and an RPButton stored as doneButton. inflate creates the tree and passes its root to bind. bind
 * resolves both ids in order and returns the binding only when both are found; otherwise it
 * throws, naming the missing one.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class NotificationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RPButton doneButton;

  /**
   * Private; instances exist only after bind has found both views.
   */
  private NotificationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull RPButton doneButton) {
    this.rootView = rootView;
    this.container = container;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the result as this layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.notification_fragment, parent, false);
    // attachToParent set to true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw below, with id still naming the view that was not found.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.done_button;
      // Checked second, so when container is also absent only container is reported; a
      // non-RPButton under this id throws ClassCastException.
      RPButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after both lookups succeed.
      return new NotificationFragmentBinding((RelativeLayout) rootView, container, doneButton);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
