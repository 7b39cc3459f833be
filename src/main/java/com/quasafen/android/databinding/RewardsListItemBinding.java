/*
 * Holds typed references to the three views of one rewards_list_item row: a lock icon, a price
 * text and a title text. inflate loads the layout and delegates to bind, which finds each child by
 * ID and throws if any is absent. The instance exposes those views through final public fields and
 * returns the LinearLayout root from getRoot.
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

public final class RewardsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardLockIcon;

  @NonNull
  public final TextView rewardPrice;

  @NonNull
  public final TextView rewardTitle;

  private RewardsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rewardLockIcon, @NonNull TextView rewardPrice,
      @NonNull TextView rewardTitle) {
    this.rootView = rootView;
    this.rewardLockIcon = rewardLockIcon;
    this.rewardPrice = rewardPrice;
    this.rewardTitle = rewardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the root. If attachToParent is true,
    // addView attaches it afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.rewards_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The lookups run in the order icon, price, title, and the first null one ends the block. For
    // example, a row missing only rewardPrice reports rewardPrice even if rewardTitle is also
    // missing.
    missingId: {
      id = R.id.rewardLockIcon;
      ImageView rewardLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardLockIcon == null) {
        break missingId;
      }

      id = R.id.rewardPrice;
      TextView rewardPrice = ViewBindings.findChildViewById(rootView, id);
      if (rewardPrice == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RewardsListItemBinding((LinearLayout) rootView, rewardLockIcon, rewardPrice,
          rewardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
