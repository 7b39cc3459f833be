/*
 * Binds the helpdesk screen layout, a ConstraintLayout root with nine required children. These are
 * two TextViews and one ImageView named as buttons, an empty-state placeholder with its message, a
 * RecyclerView and a NestedScrollView, a top line view, and a user id text. The inflate overloads
 * create the view tree and call bind, which resolves each child by id in alphabetical field order
 * and stops at the first one it cannot find. The resulting object holds only final references into
 * that one tree and never queries the hierarchy again.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class HelpdeskFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * closedTicketsButton and openTicketsButton are declared as TextView, so any click handling is
   * set on a plain text view and not on a Button.
   */
  @NonNull
  public final TextView closedTicketsButton;

  @NonNull
  public final ImageView createTicketButton;

  @NonNull
  public final TextView helpdeskEmptyMessage;

  @NonNull
  public final LinearLayout helpdeskEmptyPlaceholder;

  @NonNull
  public final RecyclerView helpdeskTicketRecycler;

  @NonNull
  public final NestedScrollView helpdeskTicketRecyclerContainer;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View helpdeskTopLine;

  @NonNull
  public final TextView helpdeskUserIdText;

  @NonNull
  public final TextView openTicketsButton;

  private HelpdeskFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closedTicketsButton, @NonNull ImageView createTicketButton,
      @NonNull TextView helpdeskEmptyMessage, @NonNull LinearLayout helpdeskEmptyPlaceholder,
      @NonNull RecyclerView helpdeskTicketRecycler,
      @NonNull NestedScrollView helpdeskTicketRecyclerContainer, @NonNull View helpdeskTopLine,
      @NonNull TextView helpdeskUserIdText, @NonNull TextView openTicketsButton) {
    this.rootView = rootView;
    this.closedTicketsButton = closedTicketsButton;
    this.createTicketButton = createTicketButton;
    this.helpdeskEmptyMessage = helpdeskEmptyMessage;
    this.helpdeskEmptyPlaceholder = helpdeskEmptyPlaceholder;
    this.helpdeskTicketRecycler = helpdeskTicketRecycler;
    this.helpdeskTicketRecyclerContainer = helpdeskTicketRecyclerContainer;
    this.helpdeskTopLine = helpdeskTopLine;
    this.helpdeskUserIdText = helpdeskUserIdText;
    this.openTicketsButton = openTicketsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpdeskFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpdeskFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false and attaches by hand, so the inflater always returns the layout root
    // and never the parent; bind relies on that to cast the result to ConstraintLayout.
    View root = inflater.inflate(R.layout.helpdesk_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpdeskFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so reaching the throw means id names exactly the
    // view that came back null. For example, a layout that lacks both helpdeskTopLine and
    // openTicketsButton reports only helpdeskTopLine, because it is checked first.
    int id;
    missingId: {
      id = R.id.closedTicketsButton;
      TextView closedTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (closedTicketsButton == null) {
        break missingId;
      }

      id = R.id.createTicketButton;
      ImageView createTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (createTicketButton == null) {
        break missingId;
      }

      id = R.id.helpdeskEmptyMessage;
      TextView helpdeskEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskEmptyMessage == null) {
        break missingId;
      }

      id = R.id.helpdeskEmptyPlaceholder;
      LinearLayout helpdeskEmptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskEmptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.helpdeskTicketRecycler;
      RecyclerView helpdeskTicketRecycler = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskTicketRecycler == null) {
        break missingId;
      }

      id = R.id.helpdeskTicketRecyclerContainer;
      // The lookup goes by id anywhere below the root, so the order of these lookups does not need
      // to follow how the views are nested.
      NestedScrollView helpdeskTicketRecyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskTicketRecyclerContainer == null) {
        break missingId;
      }

      id = R.id.helpdeskTopLine;
      View helpdeskTopLine = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskTopLine == null) {
        break missingId;
      }

      id = R.id.helpdeskUserIdText;
      TextView helpdeskUserIdText = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskUserIdText == null) {
        break missingId;
      }

      id = R.id.openTicketsButton;
      TextView openTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (openTicketsButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all nine children are found, so a wrong
      // root type shows up as ClassCastException and not as a missing-view error.
      return new HelpdeskFragmentLayoutBinding((ConstraintLayout) rootView, closedTicketsButton,
          createTicketButton, helpdeskEmptyMessage, helpdeskEmptyPlaceholder,
          helpdeskTicketRecycler, helpdeskTicketRecyclerContainer, helpdeskTopLine,
          helpdeskUserIdText, openTicketsButton);
    }
    // The resource name reads like "com.quasafen.android:id/openTicketsButton", which names
    // the missing view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
