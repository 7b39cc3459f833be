/*
 * Binds the small reward_category_detail layout, a LinearLayout root with one image and one text
 * view, to typed final fields. The inflate overloads funnel into bind, which requires both views
 * and throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class RewardCategoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardCategoryDetailImage;

  @NonNull
  public final TextView rewardCategoryDetailText;

  /**
   * Reachable only from bind, after both views have been found.
   */
  private RewardCategoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rewardCategoryDetailImage,
      @NonNull TextView rewardCategoryDetailText) {
    this.rootView = rootView;
    this.rewardCategoryDetailImage = rewardCategoryDetailImage;
    this.rewardCategoryDetailText = rewardCategoryDetailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the explicit addView, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.reward_category_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardCategoryDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The image is checked first, so when both views are missing the image id is the one
      // reported.
      id = R.id.rewardCategoryDetailImage;
      ImageView rewardCategoryDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardCategoryDetailImage == null) {
        break missingId;
      }

      id = R.id.rewardCategoryDetailText;
      TextView rewardCategoryDetailText = ViewBindings.findChildViewById(rootView, id);
      if (rewardCategoryDetailText == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new RewardCategoryDetailBinding((LinearLayout) rootView, rewardCategoryDetailImage,
          rewardCategoryDetailText);
    }
    // The id still marks the lookup that failed, so it is turned into the resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
