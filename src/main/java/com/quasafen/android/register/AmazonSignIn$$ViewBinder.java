/*
 * Connects the sign-in fragment's view fields to views in the inflated layout and clears them
 * again. bind looks up each id through the finder and then casts the view to the field's widget
 * type. The quoted description passed with each lookup names the target field in ButterKnife's
 * error if the view is missing or has the wrong type. unbind sets every field back to null, so the
 * fragment keeps no view references after teardown.
 */
package com.quasafen.android.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasafen.android.R;

/**
 * Binds the nine view fields of AmazonSignIn to views in the inflated layout. These are the fields
 * that ButterKnife.bind(this, view) fills in onCreateContentView.
 */
public class AmazonSignIn$$ViewBinder<T extends AmazonSignIn> implements ButterKnife.ViewBinder<T> {
   public AmazonSignIn$$ViewBinder() {
   }

   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      // findRequiredView fails instead of returning null when the id is absent, so after bind
      // returns every field is non-null.
      View view = (View)finder.findRequiredView(source, R.id.amazon_signin_title, "field 'signInTitle'");
      target.signInTitle = (TextView)finder.castView(view, R.id.amazon_signin_title, "field 'signInTitle'");
      view = (View)finder.findRequiredView(source, R.id.amazon_signin_description, "field 'signInDescription'");
      target.signInDescription = (TextView)finder.castView(view, R.id.amazon_signin_description, "field 'signInDescription'");
      view = (View)finder.findRequiredView(source, R.id.amazon_signin_button, "field 'signInButton'");
      target.signInButton = (Button)finder.castView(view, R.id.amazon_signin_button, "field 'signInButton'");
      view = (View)finder.findRequiredView(source, R.id.amazon_username, "field 'mAmazonUsername'");
      target.mAmazonUsername = (EditText)finder.castView(view, R.id.amazon_username, "field 'mAmazonUsername'");
      view = (View)finder.findRequiredView(source, R.id.amazon_password, "field 'mAmazonPassword'");
      target.mAmazonPassword = (EditText)finder.castView(view, R.id.amazon_password, "field 'mAmazonPassword'");
      view = (View)finder.findRequiredView(source, R.id.amazon_username_error, "field 'mUsernameError'");
      target.mUsernameError = (TextView)finder.castView(view, R.id.amazon_username_error, "field 'mUsernameError'");
      view = (View)finder.findRequiredView(source, R.id.amazon_password_error, "field 'mPasswordError'");
      target.mPasswordError = (TextView)finder.castView(view, R.id.amazon_password_error, "field 'mPasswordError'");
      // The container is stored as a plain View, so it needs no castView step.
      View containerView = (View)finder.findRequiredView(source, R.id.amazon_signin_container, "field 'mSignInContainer'");
      target.mSignInContainer = containerView;
      view = (View)finder.findRequiredView(source, R.id.amazonPrivacyPolicyLink, "field 'privacyPolicyLink'");
      target.privacyPolicyLink = (TextView)finder.castView(view, R.id.amazonPrivacyPolicyLink, "field 'privacyPolicyLink'");
   }

   @Override
   public void unbind(T target) {
      // After this runs, any fragment code that reads these fields must not run until bind is
      // called again.
      target.signInTitle = null;
      target.signInDescription = null;
      target.signInButton = null;
      target.mAmazonUsername = null;
      target.mAmazonPassword = null;
      target.mUsernameError = null;
      target.mPasswordError = null;
      target.mSignInContainer = null;
      target.privacyPolicyLink = null;
   }
}
