/*
 * Binds the comment_attachment_layout layout, a FrameLayout root whose one required child is the
 * TextView commentAttachmentTitle. inflate builds the tree and passes the root to bind, which
 * returns a holder or throws naming that id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class CommentAttachmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView commentAttachmentTitle;

  private CommentAttachmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView commentAttachmentTitle) {
    this.rootView = rootView;
    this.commentAttachmentTitle = commentAttachmentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot must stay false here, or inflate would return the parent, which bind would then
    // search and cast as the root.
    View root = inflater.inflate(R.layout.comment_attachment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentAttachmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.commentAttachmentTitle;
      TextView commentAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentAttachmentTitle == null) {
        break missingId;
      }

      // Reached only when the title was found; the root cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new CommentAttachmentLayoutBinding((FrameLayout) rootView, commentAttachmentTitle);
    }
    // The single break above is the only way here, so the reported id is always
    // commentAttachmentTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
