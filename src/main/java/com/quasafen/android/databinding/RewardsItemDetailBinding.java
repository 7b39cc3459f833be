/*
 * Binds the rewards_item_detail layout, a RelativeLayout root with a redeem RPButton, an image and
 * three text views, to typed final fields. The inflate overloads create the tree and pass it to
 * bind. bind finds the five views in a fixed order and builds the instance only when every one
 * exists. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

/**
 * Instances exist only after bind has found all five views, so no public field is null.
 */
public final class RewardsItemDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RPButton redeemButton;

  @NonNull
  public final TextView rewardDescription;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final TextView rewardPoints;

  /**
   * Three parameters are TextViews, so the argument order from bind must be kept when editing.
   */
  private RewardsItemDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RPButton redeemButton, @NonNull TextView rewardDescription,
      @NonNull ImageView rewardImage, @NonNull TextView rewardName,
      @NonNull TextView rewardPoints) {
    this.rootView = rootView;
    this.redeemButton = redeemButton;
    this.rewardDescription = rewardDescription;
    this.rewardImage = rewardImage;
    this.rewardName = rewardName;
    this.rewardPoints = rewardPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no container layout params until the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so attachment happens only through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rewards_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsItemDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // A view under this id that is not an RPButton throws ClassCastException at this assignment
      // instead of being treated as missing.
      id = R.id.redeem_button;
      RPButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.reward_description;
      TextView rewardDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardDescription == null) {
        break missingId;
      }

      id = R.id.reward_image;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.reward_name;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.reward_points;
      TextView rewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (rewardPoints == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and fails only after all lookups have passed.
      return new RewardsItemDetailBinding((RelativeLayout) rootView, redeemButton,
          rewardDescription, rewardImage, rewardName, rewardPoints);
    }
    // For example, if reward_name and reward_points are both missing, id holds R.id.reward_name,
    // since that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
