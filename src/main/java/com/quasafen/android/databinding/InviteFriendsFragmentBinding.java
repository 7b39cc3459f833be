/*
 * Holds typed references to the invite_friends_fragment layout's root LinearLayout and its three
 * text views. inflate creates the layout, optionally adds it to a parent, and hands it to bind.
 * bind requires all three IDs before building the instance, and otherwise throws a
 * NullPointerException naming the first one absent.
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

public final class InviteFriendsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final TextView inviteHeader;

  @NonNull
  public final TextView inviteText;

  /**
   * Private, so every instance comes from bind with all three views already checked against null.
   */
  private InviteFriendsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView connectButton, @NonNull TextView inviteHeader,
      @NonNull TextView inviteText) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.inviteHeader = inviteHeader;
    this.inviteText = inviteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteFriendsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteFriendsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value equal to the new LinearLayout; if attachToParent is true,
    // parent must be non-null because it is used on the next line.
    View root = inflater.inflate(R.layout.invite_friends_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id set to the failing lookup; for example, if inviteHeader
    // is absent, connectButton is found first, and the error names the inviteHeader ID.
    missingId: {
      id = R.id.connectButton;
      TextView connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.inviteHeader;
      TextView inviteHeader = ViewBindings.findChildViewById(rootView, id);
      if (inviteHeader == null) {
        break missingId;
      }

      id = R.id.inviteText;
      TextView inviteText = ViewBindings.findChildViewById(rootView, id);
      if (inviteText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other class throws
      // ClassCastException here, after all lookups have passed.
      return new InviteFriendsFragmentBinding((LinearLayout) rootView, connectButton, inviteHeader,
          inviteText);
    }
    // The numeric ID is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
