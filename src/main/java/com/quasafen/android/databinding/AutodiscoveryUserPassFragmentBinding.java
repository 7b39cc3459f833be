/*
 * Gives typed references to the views of the autodiscovery user-pass screen, a relative-layout
 * root with eight children, including a RegisterEditText for the password and an RPButton for
 * sign-in. inflate creates the layout from resources, optionally attaches it, and delegates to
 * bind. bind resolves each child by id in declaration order. It either returns a fully populated
 * binding or throws a NullPointerException naming the first absent id, so no field is null. The
 * custom widget types must match what the layout declares under each id, or the lookup fails with
 * a ClassCastException.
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
import com.quasafen.android.widget.RegisterEditText;

public final class AutodiscoveryUserPassFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView connectEmailFaq;

  @NonNull
  public final ImageView emailConnectLogo;

  @NonNull
  public final RegisterEditText emailConnectPassword;

  @NonNull
  public final TextView emailConnectPrivacyPolicyLink;

  @NonNull
  public final RPButton emailConnectSignIn;

  @NonNull
  public final TextView emailConnectTitle;

  /**
   * Typed as TextView even though the password field is a RegisterEditText; whatever the layout
   * puts under R.id.emailConnectUsername must be a TextView or a subclass.
   */
  @NonNull
  public final TextView emailConnectUsername;

  /**
   * Its id is R.id.emailConnectionTrademark, with Connection, unlike the other emailConnect ids.
   */
  @NonNull
  public final TextView emailConnectionTrademark;

  /**
   * Private; the only call is at the end of bind, after all eight lookups succeed.
   */
  private AutodiscoveryUserPassFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView connectEmailFaq, @NonNull ImageView emailConnectLogo,
      @NonNull RegisterEditText emailConnectPassword,
      @NonNull TextView emailConnectPrivacyPolicyLink, @NonNull RPButton emailConnectSignIn,
      @NonNull TextView emailConnectTitle, @NonNull TextView emailConnectUsername,
      @NonNull TextView emailConnectionTrademark) {
    this.rootView = rootView;
    this.connectEmailFaq = connectEmailFaq;
    this.emailConnectLogo = emailConnectLogo;
    this.emailConnectPassword = emailConnectPassword;
    this.emailConnectPrivacyPolicyLink = emailConnectPrivacyPolicyLink;
    this.emailConnectSignIn = emailConnectSignIn;
    this.emailConnectTitle = emailConnectTitle;
    this.emailConnectUsername = emailConnectUsername;
    this.emailConnectionTrademark = emailConnectionTrademark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutodiscoveryUserPassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutodiscoveryUserPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.autodiscovery_user_pass_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutodiscoveryUserPassFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.connectEmailFaq;
      TextView connectEmailFaq = ViewBindings.findChildViewById(rootView, id);
      if (connectEmailFaq == null) {
        break missingId;
      }

      id = R.id.emailConnectLogo;
      ImageView emailConnectLogo = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectLogo == null) {
        break missingId;
      }

      id = R.id.emailConnectPassword;
      // The generic lookup infers RegisterEditText from the variable, so the cast to this project
      // widget happens at this assignment.
      RegisterEditText emailConnectPassword = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectPassword == null) {
        break missingId;
      }

      id = R.id.emailConnectPrivacyPolicyLink;
      TextView emailConnectPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.emailConnectSignIn;
      RPButton emailConnectSignIn = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectSignIn == null) {
        break missingId;
      }

      id = R.id.emailConnectTitle;
      TextView emailConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectTitle == null) {
        break missingId;
      }

      id = R.id.emailConnectUsername;
      TextView emailConnectUsername = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectUsername == null) {
        break missingId;
      }

      id = R.id.emailConnectionTrademark;
      TextView emailConnectionTrademark = ViewBindings.findChildViewById(rootView, id);
      if (emailConnectionTrademark == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout; otherwise a
      // ClassCastException is thrown even though all lookups passed.
      return new AutodiscoveryUserPassFragmentBinding((RelativeLayout) rootView, connectEmailFaq,
          emailConnectLogo, emailConnectPassword, emailConnectPrivacyPolicyLink, emailConnectSignIn,
          emailConnectTitle, emailConnectUsername, emailConnectionTrademark);
    }
    // getResourceName turns the int id into its full name: a missing sign-in button yields the
    // name of R.id.emailConnectSignIn, and the three ids after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
