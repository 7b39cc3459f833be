/*
 * Binds the add-comment layout: a linear-layout root holding a text view, a RecyclerView and an
 * EditText. inflate produces the view tree and bind resolves those three children by id. bind
 * stops at the first missing child with a NullPointerException that names it; otherwise the fields
 * stay fixed for the binding's lifetime.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class AddCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentAttachImages;

  @NonNull
  public final RecyclerView commentAttachmentRecycler;

  @NonNull
  public final EditText commentEditText;

  /**
   * Only bind calls this, and only once all three children were found, so none of the fields is
   * null.
   */
  private AddCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentAttachImages, @NonNull RecyclerView commentAttachmentRecycler,
      @NonNull EditText commentEditText) {
    this.rootView = rootView;
    this.commentAttachImages = commentAttachImages;
    this.commentAttachmentRecycler = commentAttachmentRecycler;
    this.commentEditText = commentEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater does not attach; the explicit addView below does that when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.add_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCommentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.commentAttachImages;
      TextView commentAttachImages = ViewBindings.findChildViewById(rootView, id);
      if (commentAttachImages == null) {
        break missingId;
      }

      id = R.id.commentAttachmentRecycler;
      // The generic lookup returns the type of the variable, so a view with this id that is not a
      // RecyclerView throws ClassCastException here rather than at first use.
      RecyclerView commentAttachmentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentAttachmentRecycler == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      return new AddCommentLayoutBinding((LinearLayout) rootView, commentAttachImages,
          commentAttachmentRecycler, commentEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
