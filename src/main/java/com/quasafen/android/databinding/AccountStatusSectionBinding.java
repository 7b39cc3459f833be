/*
 * Holds typed references to the views of the account status section layout: a constraint-layout
 * root with eight children, six text views and two image views. Callers get an instance either
 * from inflate, which builds the layout from resources and hands it to bind, or by passing an
 * already inflated view straight to bind. bind looks up each child by id in a fixed order and
 * fails with a NullPointerException naming the first id it cannot find, so every public field is
 * set once and is non-null for the life of the binding.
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

public final class AccountStatusSectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so the layout's top-level
   * element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final TextView statusPointsText;

  @NonNull
  public final ImageView statusRewardsCheck;

  @NonNull
  public final TextView statusRewardsText;

  @NonNull
  public final ImageView statusSweepsCheck;

  @NonNull
  public final TextView statusSweepsText;

  @NonNull
  public final TextView statusTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private AccountStatusSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull TextView statusMessage,
      @NonNull TextView statusPointsText, @NonNull ImageView statusRewardsCheck,
      @NonNull TextView statusRewardsText, @NonNull ImageView statusSweepsCheck,
      @NonNull TextView statusSweepsText, @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.statusMessage = statusMessage;
    this.statusPointsText = statusPointsText;
    this.statusRewardsCheck = statusRewardsCheck;
    this.statusRewardsText = statusRewardsText;
    this.statusSweepsCheck = statusSweepsCheck;
    this.statusSweepsText = statusSweepsText;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountStatusSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountStatusSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false lets the inflater build layout params suited to that
    // parent without attaching; the addView below does the attaching, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.account_status_section, parent, false);
    // With attachToParent true, parent must be non-null or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountStatusSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.statusPointsText;
      TextView statusPointsText = ViewBindings.findChildViewById(rootView, id);
      if (statusPointsText == null) {
        break missingId;
      }

      id = R.id.statusRewardsCheck;
      ImageView statusRewardsCheck = ViewBindings.findChildViewById(rootView, id);
      if (statusRewardsCheck == null) {
        break missingId;
      }

      id = R.id.statusRewardsText;
      TextView statusRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (statusRewardsText == null) {
        break missingId;
      }

      id = R.id.statusSweepsCheck;
      ImageView statusSweepsCheck = ViewBindings.findChildViewById(rootView, id);
      if (statusSweepsCheck == null) {
        break missingId;
      }

      id = R.id.statusSweepsText;
      TextView statusSweepsText = ViewBindings.findChildViewById(rootView, id);
      if (statusSweepsText == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new AccountStatusSectionBinding((ConstraintLayout) rootView, actionButton,
          statusMessage, statusPointsText, statusRewardsCheck, statusRewardsText,
          statusSweepsCheck, statusSweepsText, statusTitle);
    }
    // id still holds the value set just before the failed lookup: if statusRewardsCheck is absent,
    // the message names that id, and statusRewardsText and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
