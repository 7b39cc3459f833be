/*
 * Binds the dialog_question layout, which has left and right RPButtons, a buttons container and a
 * message text view under a RelativeLayout root. inflate creates the root and passes it to bind.
 * bind looks up the four ids in turn and leaves id on the first one that fails, so the thrown
 * NullPointerException can name it. Otherwise it builds the binding with all fields non-null.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class DialogQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RPButton buttonLeft;

  @NonNull
  public final RPButton buttonRight;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView dialogMessage;

  private DialogQuestionBinding(@NonNull RelativeLayout rootView, @NonNull RPButton buttonLeft,
      @NonNull RPButton buttonRight, @NonNull LinearLayout buttonsContainer,
      @NonNull TextView dialogMessage) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.buttonsContainer = buttonsContainer;
    this.dialogMessage = dialogMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the dialog root; attaching, when asked for,
    // happens below with addView.
    View root = inflater.inflate(R.layout.dialog_question, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.button_left;
      RPButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      RPButton buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      // buttons_container is the same resource id used by the one- and two-button dialogs. Lookup
      // is confined to this root's descendants, so the layouts do not interfere.
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      return new DialogQuestionBinding((RelativeLayout) rootView, buttonLeft, buttonRight,
          buttonsContainer, dialogMessage);
    }
    // Only reached after a break, when id holds the failed lookup's value; for example,
    // dialog_message when both buttons and the container were found but the message was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
