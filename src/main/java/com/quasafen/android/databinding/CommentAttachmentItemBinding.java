/*
 * Binds the comment_attachment_item layout: a FrameLayout root with a TextView attachmentName and
 * an ImageView attachmentRemove. inflate builds the tree and defers to bind, which finds both
 * views and returns a holder, or throws naming the first one absent.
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

public final class CommentAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final ImageView attachmentRemove;

  private CommentAttachmentItemBinding(@NonNull FrameLayout rootView,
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
  public static CommentAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the item's root, while the parent still
    // supplies its layout params. Attaching happens below only on request.
    View root = inflater.inflate(R.layout.comment_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentAttachmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if attachmentName is present and attachmentRemove is not, the second assignment
    // to id is the one reported.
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

      // Throws ClassCastException if the root is not a FrameLayout, after both lookups have
      // passed.
      return new CommentAttachmentItemBinding((FrameLayout) rootView, attachmentName,
          attachmentRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
