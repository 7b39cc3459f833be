/*
 * Binds the rewards_gate layout, a ConstraintLayout root holding a button, dismiss text, header,
 * icon and body text, to typed final fields. The inflate overloads pass the tree to bind, and
 * RewardsBinding also calls bind directly on an included subtree. bind checks the children in
 * order and uses the root itself for gateContainer.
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

public final class RewardsGateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gateButton;

  /**
   * Always the same object as rootView, because bind fills it from the cast root.
   */
  @NonNull
  public final ConstraintLayout gateContainer;

  @NonNull
  public final TextView gateDismiss;

  @NonNull
  public final TextView gateHeader;

  @NonNull
  public final ImageView gateIcon;

  @NonNull
  public final TextView gateText;

  /**
   * Parameter order matches bind, and four of them are TextViews, so a swap would still compile.
   */
  private RewardsGateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gateButton,
      @NonNull ConstraintLayout gateContainer, @NonNull TextView gateDismiss,
      @NonNull TextView gateHeader, @NonNull ImageView gateIcon, @NonNull TextView gateText) {
    this.rootView = rootView;
    this.gateButton = gateButton;
    this.gateContainer = gateContainer;
    this.gateDismiss = gateDismiss;
    this.gateHeader = gateHeader;
    this.gateIcon = gateIcon;
    this.gateText = gateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsGateBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; parent, when non-null, supplies layout params, and the addView below is
    // the only attach step.
    View root = inflater.inflate(R.layout.rewards_gate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsGateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so it is the one reported when it and any later view are missing.
      id = R.id.gateButton;
      TextView gateButton = ViewBindings.findChildViewById(rootView, id);
      if (gateButton == null) {
        break missingId;
      }

      // Taken directly from the root because findChildViewById searches only descendants. A root
      // that is not a ConstraintLayout throws ClassCastException here, after gateButton was found.
      ConstraintLayout gateContainer = (ConstraintLayout) rootView;

      id = R.id.gateDismiss;
      TextView gateDismiss = ViewBindings.findChildViewById(rootView, id);
      if (gateDismiss == null) {
        break missingId;
      }

      id = R.id.gateHeader;
      TextView gateHeader = ViewBindings.findChildViewById(rootView, id);
      if (gateHeader == null) {
        break missingId;
      }

      id = R.id.gateIcon;
      ImageView gateIcon = ViewBindings.findChildViewById(rootView, id);
      if (gateIcon == null) {
        break missingId;
      }

      id = R.id.gateText;
      TextView gateText = ViewBindings.findChildViewById(rootView, id);
      if (gateText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as gateContainer.
      return new RewardsGateBinding((ConstraintLayout) rootView, gateButton, gateContainer,
          gateDismiss, gateHeader, gateIcon, gateText);
    }
    // When called from RewardsBinding, this message names a missing child of the included gate
    // subtree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
