/*
 * Binds the sweeps_reward_detail layout, whose root is a ScrollView, to seven required child views
 * held in public final fields. The inflate overloads inflate the layout and then hand the root to
 * bind. bind checks each child in declaration order and builds the object only when all seven are
 * present; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPTextView;

/**
 * Created only through bind, since the constructor is private, so its fields are non-null once it
 * exists.
 */
public final class SweepsRewardDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView rewardDescription;

  @NonNull
  public final TextView rewardDrawingInfo;

  @NonNull
  public final TextView rewardEntriesInfo;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final TextView rewardSubtitle;

  @NonNull
  public final RPTextView rewardSweepsRules;

  private SweepsRewardDetailBinding(@NonNull ScrollView rootView,
      @NonNull TextView rewardDescription, @NonNull TextView rewardDrawingInfo,
      @NonNull TextView rewardEntriesInfo, @NonNull ImageView rewardImage,
      @NonNull TextView rewardName, @NonNull TextView rewardSubtitle,
      @NonNull RPTextView rewardSweepsRules) {
    this.rootView = rootView;
    this.rewardDescription = rewardDescription;
    this.rewardDrawingInfo = rewardDrawingInfo;
    this.rewardEntriesInfo = rewardEntriesInfo;
    this.rewardImage = rewardImage;
    this.rewardName = rewardName;
    this.rewardSubtitle = rewardSubtitle;
    this.rewardSweepsRules = rewardSweepsRules;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SweepsRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the result is a detached tree that the caller
    // must add to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SweepsRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps attaching under this method's control: the parent only shapes
    // layout params, and addView below attaches the view when asked.
    View root = inflater.inflate(R.layout.sweeps_reward_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SweepsRewardDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Breaking out at the first null leaves id on that view. For example, if rewardImage is
    // missing, the first three text views have already been found and the lookups from rewardName
    // onward are skipped.
    missingId: {
      id = R.id.rewardDescription;
      TextView rewardDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardDescription == null) {
        break missingId;
      }

      id = R.id.rewardDrawingInfo;
      TextView rewardDrawingInfo = ViewBindings.findChildViewById(rootView, id);
      if (rewardDrawingInfo == null) {
        break missingId;
      }

      id = R.id.rewardEntriesInfo;
      TextView rewardEntriesInfo = ViewBindings.findChildViewById(rootView, id);
      if (rewardEntriesInfo == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.rewardName;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.rewardSubtitle;
      TextView rewardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardSubtitle == null) {
        break missingId;
      }

      id = R.id.rewardSweepsRules;
      RPTextView rewardSweepsRules = ViewBindings.findChildViewById(rootView, id);
      if (rewardSweepsRules == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView; any other class throws
      // ClassCastException here.
      return new SweepsRewardDetailBinding((ScrollView) rootView, rewardDescription,
          rewardDrawingInfo, rewardEntriesInfo, rewardImage, rewardName, rewardSubtitle,
          rewardSweepsRules);
    }
    // The resource name reports the missing view in package:type/entry form instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
