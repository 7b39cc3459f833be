/*
 * Binds the Gmail sign-in layout's views to fields of the GmailSignIn fragment and releases them
 * again. bind looks up each view by resource id with findRequiredView and casts it to the field's
 * declared type. unbind sets the same fields to null, so the fragment stops holding views after
 * its layout is gone.
 */
package com.quasafen.android.register;

import android.view.View;

import butterknife.ButterKnife;

import com.quasafen.android.R;

public class GmailSignIn$$ViewBinder<T extends GmailSignIn> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout. The quoted field name is
    // only used in that error message.
    view = finder.findRequiredView(source, R.id.gmail_signin_title, "field 'signInTitle'");
    target.signInTitle = finder.castView(view, R.id.gmail_signin_title, "field 'signInTitle'");
    view = finder.findRequiredView(source, R.id.gmail_signin_description, "field 'signInDescription'");
    target.signInDescription = finder.castView(view, R.id.gmail_signin_description, "field 'signInDescription'");
    view = finder.findRequiredView(source, R.id.gmail_signin_button, "field 'signInButton'");
    target.signInButton = finder.castView(view, R.id.gmail_signin_button, "field 'signInButton'");
    view = finder.findRequiredView(source, R.id.gmail_username, "field 'mGmailUsername'");
    target.mGmailUsername = finder.castView(view, R.id.gmail_username, "field 'mGmailUsername'");
    view = finder.findRequiredView(source, R.id.gmail_password, "field 'mGmailPassword'");
    target.mGmailPassword = finder.castView(view, R.id.gmail_password, "field 'mGmailPassword'");
    view = finder.findRequiredView(source, R.id.gmail_username_error, "field 'mUsernameError'");
    target.mUsernameError = finder.castView(view, R.id.gmail_username_error, "field 'mUsernameError'");
    view = finder.findRequiredView(source, R.id.gmail_password_error, "field 'mPasswordError'");
    target.mPasswordError = finder.castView(view, R.id.gmail_password_error, "field 'mPasswordError'");
    view = finder.findRequiredView(source, R.id.gmail_signin_container, "field 'mSignInContainer'");
    // mSignInContainer is declared as a plain View, so no cast is needed.
    target.mSignInContainer = view;
    view = finder.findRequiredView(source, R.id.gmailPrivacyPolicyLink, "field 'privacyPolicyLink'");
    target.privacyPolicyLink = finder.castView(view, R.id.gmailPrivacyPolicyLink, "field 'privacyPolicyLink'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here. A field added to bind must also be added here,
    // or its view stays referenced.
    target.signInTitle = null;
    target.signInDescription = null;
    target.signInButton = null;
    target.mGmailUsername = null;
    target.mGmailPassword = null;
    target.mUsernameError = null;
    target.mPasswordError = null;
    target.mSignInContainer = null;
    target.privacyPolicyLink = null;
  }
}
