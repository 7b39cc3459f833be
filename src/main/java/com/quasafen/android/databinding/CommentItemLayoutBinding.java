/*
 * Binds the comment_item_layout layout: a LinearLayout root with a LinearLayout
 * commentAttachmentsContainer and five TextViews (commentAttachmentsTitle, commentDate,
 * commentSender, commentText, commentTitle). inflate builds the tree and defers to bind, which
 * looks up the six views in field order and stops at the first missing one. The holder's fields
 * are final and set once by the private constructor.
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

public final class CommentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the layout's view with this id must be one; any other type fails the
   * lookup with ClassCastException.
   */
  @NonNull
  public final LinearLayout commentAttachmentsContainer;

  @NonNull
  public final TextView commentAttachmentsTitle;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final TextView commentSender;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView commentTitle;

  private CommentItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentAttachmentsContainer,
      @NonNull TextView commentAttachmentsTitle, @NonNull TextView commentDate,
      @NonNull TextView commentSender, @NonNull TextView commentText,
      @NonNull TextView commentTitle) {
    this.rootView = rootView;
    this.commentAttachmentsContainer = commentAttachmentsContainer;
    this.commentAttachmentsTitle = commentAttachmentsTitle;
    this.commentDate = commentDate;
    this.commentSender = commentSender;
    this.commentText = commentText;
    this.commentTitle = commentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the item root. The parent supplies only layout
    // params, and addView attaches the view when asked.
    View root = inflater.inflate(R.layout.comment_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Six lookups in a row share one id variable. Each overwrite happens before its search, so the
    // value at a break is always that search's id.
    missingId: {
      id = R.id.commentAttachmentsContainer;
      LinearLayout commentAttachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.commentAttachmentsTitle;
      TextView commentAttachmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentAttachmentsTitle == null) {
        break missingId;
      }

      id = R.id.commentDate;
      TextView commentDate = ViewBindings.findChildViewById(rootView, id);
      if (commentDate == null) {
        break missingId;
      }

      id = R.id.commentSender;
      TextView commentSender = ViewBindings.findChildViewById(rootView, id);
      if (commentSender == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.commentTitle;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      // All six children are non-null here; the root cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new CommentItemLayoutBinding((LinearLayout) rootView, commentAttachmentsContainer,
          commentAttachmentsTitle, commentDate, commentSender, commentText, commentTitle);
    }
    // For example, a layout lacking commentText but having the first four views reports
    // R.id.commentText, and commentTitle is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
