/*
 * Holds typed references to the dialog_two_button layout: left and right RPButtons, their
 * container, and title and text views, all under a RelativeLayout root. Both inflate overloads
 * finish in bind, which resolves the five ids in order and constructs the binding only when each
 * is found. A missing id ends the lookups at that point and becomes a NullPointerException
 * carrying its full resource name. Callers therefore get either a complete binding or an
 * exception.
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

public final class DialogTwoButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RPButton buttonDialogLeft;

  @NonNull
  public final RPButton buttonDialogRight;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  private DialogTwoButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RPButton buttonDialogLeft, @NonNull RPButton buttonDialogRight,
      @NonNull LinearLayout buttonsContainer, @NonNull TextView dialogText,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.buttonDialogLeft = buttonDialogLeft;
    this.buttonDialogRight = buttonDialogRight;
    this.buttonsContainer = buttonsContainer;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new dialog root instead of the parent. A
    // non-null parent still provides layout params for it.
    View root = inflater.inflate(R.layout.dialog_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run in field order, so with both buttons absent the message names
      // button_dialog_left, and button_dialog_right is never looked up.
      id = R.id.button_dialog_left;
      RPButton buttonDialogLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogLeft == null) {
        break missingId;
      }

      id = R.id.button_dialog_right;
      RPButton buttonDialogRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogRight == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Every argument is non-null here. The cast fails with ClassCastException if
      // dialog_two_button's top element is not a RelativeLayout.
      return new DialogTwoButtonBinding((RelativeLayout) rootView, buttonDialogLeft,
          buttonDialogRight, buttonsContainer, dialogText, dialogTitle);
    }
    // For example, a missing dialog_title yields the message Missing required view with ID:
    // com.quasafen.android:id/dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
