/*
 * Binds the ticket_details_layout tree, a ConstraintLayout root, to six required children held as
 * public final fields: a RecyclerView, a NestedScrollView, a FrameLayout and three TextViews. The
 * inflate methods create the tree and pass it to bind, which resolves each child by id. The first
 * child that cannot be found stops the process with a NullPointerException naming its id, so a
 * returned binding is complete.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * Only bind creates instances, because the constructor is private, and bind checks every field
 * before construction.
 */
public final class TicketDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final TextView ticketClosedText;

  @NonNull
  public final TextView ticketCommentButton;

  @NonNull
  public final FrameLayout ticketCommentButtonContainer;

  @NonNull
  public final NestedScrollView ticketDetailsScrollView;

  @NonNull
  public final TextView ticketStatusBanner;

  private TicketDetailsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commentsRecycler, @NonNull TextView ticketClosedText,
      @NonNull TextView ticketCommentButton,
      @NonNull FrameLayout ticketCommentButtonContainer,
      @NonNull NestedScrollView ticketDetailsScrollView, @NonNull TextView ticketStatusBanner) {
    this.rootView = rootView;
    this.commentsRecycler = commentsRecycler;
    this.ticketClosedText = ticketClosedText;
    this.ticketCommentButton = ticketCommentButton;
    this.ticketCommentButtonContainer = ticketCommentButtonContainer;
    this.ticketDetailsScrollView = ticketDetailsScrollView;
    this.ticketStatusBanner = ticketStatusBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means the inflater never attaches; the parent, if present, only shapes layout
    // params, and addView attaches it below. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.ticket_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDetailsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, and the id stored before each one identifies the failure.
    // For example, a missing ticketCommentButtonContainer leaves id on that view after the first
    // three have been found.
    missingId: {
      id = R.id.commentsRecycler;
      RecyclerView commentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecycler == null) {
        break missingId;
      }

      id = R.id.ticketClosedText;
      TextView ticketClosedText = ViewBindings.findChildViewById(rootView, id);
      if (ticketClosedText == null) {
        break missingId;
      }

      id = R.id.ticketCommentButton;
      TextView ticketCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketCommentButton == null) {
        break missingId;
      }

      id = R.id.ticketCommentButtonContainer;
      // The generic lookup result is cast by this assignment, so a view with this id of another
      // class throws ClassCastException here rather than breaking out.
      FrameLayout ticketCommentButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketCommentButtonContainer == null) {
        break missingId;
      }

      id = R.id.ticketDetailsScrollView;
      NestedScrollView ticketDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.ticketStatusBanner;
      TextView ticketStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusBanner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new TicketDetailsLayoutBinding((ConstraintLayout) rootView, commentsRecycler,
          ticketClosedText, ticketCommentButton, ticketCommentButtonContainer,
          ticketDetailsScrollView, ticketStatusBanner);
    }
    // Names the missing view by its package:type/entry resource name in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
