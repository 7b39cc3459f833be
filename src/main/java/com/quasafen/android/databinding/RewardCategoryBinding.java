/*
 * Binds the reward_category layout, rooted in a RelativeLayout, to seven required views held in
 * typed final fields. The inflate overloads create the tree and pass it to bind, which performs
 * the lookups in a fixed order. Construction succeeds only when all seven views are present.
 * Otherwise bind throws a NullPointerException naming the first missing id, so a broken layout
 * fails at inflation instead of at field use.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * Holds references only, fixed once by the private constructor, with no other state.
 */
public final class RewardCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryButton1;

  @NonNull
  public final TextView categoryButton2;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextView categoryHeader;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ImageView rewardCategoryImage;

  @NonNull
  public final LinearLayout rewardsContainer;

  private RewardCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryButton1, @NonNull TextView categoryButton2,
      @NonNull LinearLayout categoryContainer, @NonNull TextView categoryHeader,
      @NonNull LinearLayout detailsContainer, @NonNull ImageView rewardCategoryImage,
      @NonNull LinearLayout rewardsContainer) {
    this.rootView = rootView;
    this.categoryButton1 = categoryButton1;
    this.categoryButton2 = categoryButton2;
    this.categoryContainer = categoryContainer;
    this.categoryHeader = categoryHeader;
    this.detailsContainer = detailsContainer;
    this.rewardCategoryImage = rewardCategoryImage;
    this.rewardsContainer = rewardsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static RewardCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree; layout params come from whichever container the caller later
    // adds the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the same path serves both cases; parent, when present, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.reward_category, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookup order fixes which id is reported when several views are missing: only the earliest
      // in this sequence is named.
      id = R.id.categoryButton1;
      TextView categoryButton1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton1 == null) {
        break missingId;
      }

      id = R.id.categoryButton2;
      TextView categoryButton2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton2 == null) {
        break missingId;
      }

      id = R.id.categoryContainer;
      // Typing by assignment means a view of another class under this id throws ClassCastException
      // rather than counting as missing.
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryHeader;
      TextView categoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeader == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.rewardCategoryImage;
      ImageView rewardCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardCategoryImage == null) {
        break missingId;
      }

      id = R.id.rewardsContainer;
      LinearLayout rewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardsContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even though
      // every child was found.
      return new RewardCategoryBinding((RelativeLayout) rootView, categoryButton1, categoryButton2,
          categoryContainer, categoryHeader, detailsContainer, rewardCategoryImage,
          rewardsContainer);
    }
    // If both categoryHeader and rewardsContainer are missing, id holds R.id.categoryHeader,
    // because that lookup comes first and breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
