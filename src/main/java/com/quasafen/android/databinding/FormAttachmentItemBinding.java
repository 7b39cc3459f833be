/*
 * Binds a layout rooted at a FrameLayout that holds a name TextView and a remove ImageView, and
 * exposes both as public fields. Both inflate overloads inflate the layout and hand the root to
 * bind. bind looks up each child by id in order and builds the binding only when both are found.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class FormAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final ImageView attachmentRemove;

  private FormAttachmentItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView attachmentName, @NonNull ImageView attachmentRemove) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentRemove = attachmentRemove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView.
    View root = inflater.inflate(R.layout.form_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormAttachmentItemBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it names the child that was not found;
    // for example, if attachmentName is present but attachmentRemove is not, the exception reports
    // attachmentRemove.
    int id;
    missingId: {
      id = R.id.attachmentName;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachmentRemove;
      ImageView attachmentRemove = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRemove == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, and it throws ClassCastException if
      // the root is not a FrameLayout.
      return new FormAttachmentItemBinding((FrameLayout) rootView, attachmentName,
          attachmentRemove);
    }
    // The message names the view by resource name, such as
    // "com.quasafen.android:id/attachmentName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
