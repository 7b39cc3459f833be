/*
 * Binds a dialog layout rooted at a LinearLayout with title, subtitle and body TextViews and an
 * RPButton. The inflate overloads produce the tree and call bind. bind looks up the four children
 * by id, button first, and builds the binding only if every one is present; otherwise it throws,
 * naming the first one that is missing.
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
import com.quasafen.android.widget.RPButton;

public final class InfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RPButton, so the layout must use that widget under button_ok. findChildViewById
   * returns it through a generic type, and a different widget class there fails with
   * ClassCastException on assignment.
   */
  @NonNull
  public final RPButton buttonOk;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull RPButton buttonOk,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogText,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of through the inflater keeps the returned view as the
    // dialog root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout ids are snake_case while the fields are camelCase, so errors show names like
      // "com.quasafen.android:id/button_ok".
      id = R.id.button_ok;
      RPButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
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

      // Reaching this line means all four lookups returned non-null, so every public field is set.
      return new InfoDialogBinding((LinearLayout) rootView, buttonOk, dialogSubtitle, dialogText,
          dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
