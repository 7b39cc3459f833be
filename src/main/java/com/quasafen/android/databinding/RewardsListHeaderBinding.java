/*
 * Holds typed references to the views of the rewards_list_header layout, so callers can use fields
 * instead of repeated lookups. Either inflate overload loads the layout and passes its root to
 * bind. bind resolves five child views by ID and builds the instance, and it can also be called
 * directly on a root that is already inflated. The fields are final and set once in the private
 * constructor, so each binding keeps the views found in its one bind call.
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

public final class RewardsListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rewardsHeaderButton;

  @NonNull
  public final LinearLayout rewardsHeaderContainer;

  @NonNull
  public final TextView rewardsHeaderSignUpTitle;

  @NonNull
  public final View rewardsHeaderSpace;

  @NonNull
  public final TextView rewardsHeaderText;

  private RewardsListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rewardsHeaderButton, @NonNull LinearLayout rewardsHeaderContainer,
      @NonNull TextView rewardsHeaderSignUpTitle, @NonNull View rewardsHeaderSpace,
      @NonNull TextView rewardsHeaderText) {
    this.rootView = rootView;
    this.rewardsHeaderButton = rewardsHeaderButton;
    this.rewardsHeaderContainer = rewardsHeaderContainer;
    this.rewardsHeaderSignUpTitle = rewardsHeaderSignUpTitle;
    this.rewardsHeaderSpace = rewardsHeaderSpace;
    this.rewardsHeaderText = rewardsHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps the
    // root detached. When attachToParent is true the root is then added through addView, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.rewards_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID that failed, so the
    // code after the block reports the first missing view in lookup order. For example, if the
    // button is found but rewards_header_container is not, the message names
    // rewards_header_container.
    missingId: {
      id = R.id.rewards_header_button;
      TextView rewardsHeaderButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHeaderButton == null) {
        break missingId;
      }

      id = R.id.rewards_header_container;
      LinearLayout rewardsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.rewards_header_sign_up_title;
      TextView rewardsHeaderSignUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHeaderSignUpTitle == null) {
        break missingId;
      }

      id = R.id.rewards_header_space;
      View rewardsHeaderSpace = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHeaderSpace == null) {
        break missingId;
      }

      id = R.id.rewards_header_text;
      TextView rewardsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHeaderText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so passing a root of any other type makes bind throw
      // ClassCastException.
      return new RewardsListHeaderBinding((LinearLayout) rootView, rewardsHeaderButton,
          rewardsHeaderContainer, rewardsHeaderSignUpTitle, rewardsHeaderSpace, rewardsHeaderText);
    }
    // getResourceName turns the numeric ID into its resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
