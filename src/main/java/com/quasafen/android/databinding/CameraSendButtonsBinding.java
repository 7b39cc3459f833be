/*
 * Gives typed access to the camera_send_buttons layout: a LinearLayout root holding two RPButtons,
 * send_it and snap_again_button. inflate builds the tree and hands its root to bind, which looks
 * up both buttons and fails with the missing one's name if either is absent.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class CameraSendButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, also returned by getRoot().
   */
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final RPButton sendIt;

  @NonNull
  public final RPButton snapAgainButton;

  private CameraSendButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull RPButton sendIt,
      @NonNull RPButton snapAgainButton) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.sendIt = sendIt;
    this.snapAgainButton = snapAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraSendButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraSendButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the new view rather than the parent. The parent only
    // supplies layout params until addView attaches the view.
    View root = inflater.inflate(R.layout.camera_send_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraSendButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // while id is still unassigned, and the message path below is never reached.
      LinearLayout buttonsContainer = (LinearLayout) rootView;

      id = R.id.send_it;
      RPButton sendIt = ViewBindings.findChildViewById(rootView, id);
      if (sendIt == null) {
        break missingId;
      }

      id = R.id.snap_again_button;
      RPButton snapAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (snapAgainButton == null) {
        break missingId;
      }

      return new CameraSendButtonsBinding((LinearLayout) rootView, buttonsContainer, sendIt,
          snapAgainButton);
    }
    // For example, when send_it exists but snap_again_button does not, id still holds
    // R.id.snap_again_button from the step before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
