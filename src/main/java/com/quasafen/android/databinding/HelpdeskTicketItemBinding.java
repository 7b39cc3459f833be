/*
 * Binds an item layout: a ConstraintLayout root holding date, description and title TextViews,
 * plus icon and read-status ImageViews. Callers inflate it and read the five public fields to fill
 * it. bind finds each child by id in a fixed order and throws on the first one that is absent.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class HelpdeskTicketItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView helpdeskItemDate;

  @NonNull
  public final TextView helpdeskItemDescription;

  @NonNull
  public final ImageView helpdeskItemIcon;

  @NonNull
  public final ImageView helpdeskItemReadStatus;

  @NonNull
  public final TextView helpdeskItemTitle;

  private HelpdeskTicketItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView helpdeskItemDate, @NonNull TextView helpdeskItemDescription,
      @NonNull ImageView helpdeskItemIcon, @NonNull ImageView helpdeskItemReadStatus,
      @NonNull TextView helpdeskItemTitle) {
    this.rootView = rootView;
    this.helpdeskItemDate = helpdeskItemDate;
    this.helpdeskItemDescription = helpdeskItemDescription;
    this.helpdeskItemIcon = helpdeskItemIcon;
    this.helpdeskItemReadStatus = helpdeskItemReadStatus;
    this.helpdeskItemTitle = helpdeskItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpdeskTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root that parent's layout params while
   * leaving it detached. This is the form needed when a container such as a RecyclerView attaches
   * views itself.
   */
  @NonNull
  public static HelpdeskTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.helpdesk_ticket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpdeskTicketItemBinding bind(@NonNull View rootView) {
    // id is set to the view about to be looked up. If, say, helpdeskItemIcon is found but
    // helpdeskItemReadStatus is not, the break leaves id at helpdeskItemReadStatus, and the lookup
    // of helpdeskItemTitle never runs.
    int id;
    missingId: {
      id = R.id.helpdeskItemDate;
      TextView helpdeskItemDate = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskItemDate == null) {
        break missingId;
      }

      id = R.id.helpdeskItemDescription;
      TextView helpdeskItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskItemDescription == null) {
        break missingId;
      }

      id = R.id.helpdeskItemIcon;
      ImageView helpdeskItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskItemIcon == null) {
        break missingId;
      }

      id = R.id.helpdeskItemReadStatus;
      ImageView helpdeskItemReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskItemReadStatus == null) {
        break missingId;
      }

      id = R.id.helpdeskItemTitle;
      TextView helpdeskItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpdeskItemTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order (date, description, icon, read
      // status, title), which matches the lookup order above. Swapping two views of the same type
      // here would still compile and would bind the wrong widget to a field.
      return new HelpdeskTicketItemBinding((ConstraintLayout) rootView, helpdeskItemDate,
          helpdeskItemDescription, helpdeskItemIcon, helpdeskItemReadStatus, helpdeskItemTitle);
    }
    // The message carries the resource name, such as
    // "com.quasafen.android:id/helpdeskItemTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
