/*
 * Binds the tab_bar layout, a LinearLayout root with six required TextView children, to public
 * final fields. Inflating through either overload leads to bind, which searches for each child id
 * in turn. bind returns a binding only if every child was found, so callers can use the fields
 * without null checks.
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

/**
 * Has a private constructor, so bind is the only way to obtain one.
 */
public final class TabBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountBadge;

  @NonNull
  public final TextView accountTab;

  @NonNull
  public final TextView messagesTab;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final TextView receiptsTab;

  @NonNull
  public final TextView rewardsTab;

  private TabBarBinding(@NonNull LinearLayout rootView, @NonNull TextView accountBadge,
      @NonNull TextView accountTab, @NonNull TextView messagesTab,
      @NonNull TextView notificationBadge, @NonNull TextView receiptsTab,
      @NonNull TextView rewardsTab) {
    this.rootView = rootView;
    this.accountBadge = accountBadge;
    this.accountTab = accountTab;
    this.messagesTab = messagesTab;
    this.notificationBadge = notificationBadge;
    this.receiptsTab = receiptsTab;
    this.rewardsTab = rewardsTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-generated layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent passed here only helps build layout params; attaching happens through the
    // explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The six lookups run in field order. If, say, messagesTab is missing, id is R.id.messagesTab
    // when the block is left, and notificationBadge, receiptsTab and rewardsTab are not searched.
    missingId: {
      id = R.id.accountBadge;
      TextView accountBadge = ViewBindings.findChildViewById(rootView, id);
      if (accountBadge == null) {
        break missingId;
      }

      id = R.id.accountTab;
      TextView accountTab = ViewBindings.findChildViewById(rootView, id);
      if (accountTab == null) {
        break missingId;
      }

      id = R.id.messagesTab;
      TextView messagesTab = ViewBindings.findChildViewById(rootView, id);
      if (messagesTab == null) {
        break missingId;
      }

      id = R.id.notificationBadge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.receiptsTab;
      TextView receiptsTab = ViewBindings.findChildViewById(rootView, id);
      if (receiptsTab == null) {
        break missingId;
      }

      id = R.id.rewardsTab;
      TextView rewardsTab = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTab == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException when bind is given a root of another
      // class.
      return new TabBarBinding((LinearLayout) rootView, accountBadge, accountTab, messagesTab,
          notificationBadge, receiptsTab, rewardsTab);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
