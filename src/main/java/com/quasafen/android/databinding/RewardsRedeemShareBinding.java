/*
 * Binds the rewards_redeem_share layout: a LinearLayout root with four TextViews (message, title,
 * a share text and a share button). inflate loads the layout and passes the root to bind. bind
 * resolves each text by ID and builds the binding only if all four are found, so every field is
 * non-null on a returned instance.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class RewardsRedeemShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView rewardShareButton;

  @NonNull
  public final TextView rewardShareText;

  @NonNull
  public final TextView title;

  private RewardsRedeemShareBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView rewardShareButton, @NonNull TextView rewardShareText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.message = message;
    this.rewardShareButton = rewardShareButton;
    this.rewardShareText = rewardShareText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsRedeemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsRedeemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and the root stays detached until addView runs. That call
    // happens only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.rewards_redeem_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsRedeemShareBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The order of lookups is message, rewardShareButton, rewardShareText, title. Whichever is
    // missing first sets the name in the exception. For example, if message exists but
    // rewardShareButton does not, rewardShareButton is reported even when later views are absent
    // too.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rewardShareButton;
      TextView rewardShareButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardShareButton == null) {
        break missingId;
      }

      id = R.id.rewardShareText;
      TextView rewardShareText = ViewBindings.findChildViewById(rootView, id);
      if (rewardShareText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RewardsRedeemShareBinding((LinearLayout) rootView, message, rewardShareButton,
          rewardShareText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
