/*
 * Holds typed references to every named view in the merchant_signin layout, including a
 * ComposeView, a FragmentContainerView and a WebView, under a RelativeLayout root. inflate creates
 * the layout, adds it to the parent only on request, and passes the root to bind. bind looks up
 * the fifteen IDs in field order and builds the instance only when all are present. The first
 * absent ID stops it with a NullPointerException that names that ID. Fields are final, so a new
 * tree needs a new binding.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class MerchantSigninBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts its argument to RelativeLayout, so the layout's top
   * element must be of that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every other field, this one is required: bind throws if the layout has no view with this
   * ID.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView merchantJSVersion;

  @NonNull
  public final TextView merchantPrivacyPolicyLink;

  @NonNull
  public final RPButton merchantSigninButton;

  @NonNull
  public final LinearLayout merchantSigninContainer;

  @NonNull
  public final TextView merchantSigninDescription;

  @NonNull
  public final ImageView merchantSigninIcon;

  @NonNull
  public final TextView merchantSigninMessage;

  @NonNull
  public final ScrollView merchantSigninScrollview;

  @NonNull
  public final TextView merchantSigninTitle;

  /**
   * ID names mix camelCase and snake_case, and field names are derived from them, so renaming an
   * ID changes both its R.id constant and the matching field here.
   */
  @NonNull
  public final TextView merchantSubsidiaries;

  @NonNull
  public final TextView merchantTrademark;

  @NonNull
  public final WebView merchantWebViewSignIn;

  /**
   * Typed as FrameLayout; the lookup in bind fails with ClassCastException if the view under
   * progress_bar is of another class.
   */
  @NonNull
  public final FrameLayout progressBar;

  private MerchantSigninBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView merchantJSVersion, @NonNull TextView merchantPrivacyPolicyLink,
      @NonNull RPButton merchantSigninButton, @NonNull LinearLayout merchantSigninContainer,
      @NonNull TextView merchantSigninDescription, @NonNull ImageView merchantSigninIcon,
      @NonNull TextView merchantSigninMessage, @NonNull ScrollView merchantSigninScrollview,
      @NonNull TextView merchantSigninTitle, @NonNull TextView merchantSubsidiaries,
      @NonNull TextView merchantTrademark, @NonNull WebView merchantWebViewSignIn,
      @NonNull FrameLayout progressBar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.merchantJSVersion = merchantJSVersion;
    this.merchantPrivacyPolicyLink = merchantPrivacyPolicyLink;
    this.merchantSigninButton = merchantSigninButton;
    this.merchantSigninContainer = merchantSigninContainer;
    this.merchantSigninDescription = merchantSigninDescription;
    this.merchantSigninIcon = merchantSigninIcon;
    this.merchantSigninMessage = merchantSigninMessage;
    this.merchantSigninScrollview = merchantSigninScrollview;
    this.merchantSigninTitle = merchantSigninTitle;
    this.merchantSubsidiaries = merchantSubsidiaries;
    this.merchantTrademark = merchantTrademark;
    this.merchantWebViewSignIn = merchantWebViewSignIn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result equal to the new RelativeLayout while still letting the parent shape
    // its layout params; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.merchant_signin, parent, false);
    // When this is true, parent must be non-null, because it is dereferenced to add the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantSigninBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Labeled block acting as a shared early exit: any break skips the return and goes to the
    // error path after the block.
    missingId: {
      id = R.id.composeView;
      // Returns null when no view under rootView has this ID; this null is what triggers the
      // break, rather than an exception at the lookup.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.merchantJSVersion;
      TextView merchantJSVersion = ViewBindings.findChildViewById(rootView, id);
      if (merchantJSVersion == null) {
        break missingId;
      }

      id = R.id.merchantPrivacyPolicyLink;
      TextView merchantPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (merchantPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.merchant_signin_button;
      RPButton merchantSigninButton = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninButton == null) {
        break missingId;
      }

      id = R.id.merchant_signin_container;
      LinearLayout merchantSigninContainer = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninContainer == null) {
        break missingId;
      }

      id = R.id.merchant_signin_description;
      TextView merchantSigninDescription = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninDescription == null) {
        break missingId;
      }

      id = R.id.merchant_signin_icon;
      ImageView merchantSigninIcon = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninIcon == null) {
        break missingId;
      }

      id = R.id.merchant_signin_message;
      TextView merchantSigninMessage = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninMessage == null) {
        break missingId;
      }

      id = R.id.merchant_signin_scrollview;
      ScrollView merchantSigninScrollview = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninScrollview == null) {
        break missingId;
      }

      id = R.id.merchant_signin_title;
      TextView merchantSigninTitle = ViewBindings.findChildViewById(rootView, id);
      if (merchantSigninTitle == null) {
        break missingId;
      }

      id = R.id.merchant_subsidiaries;
      TextView merchantSubsidiaries = ViewBindings.findChildViewById(rootView, id);
      if (merchantSubsidiaries == null) {
        break missingId;
      }

      id = R.id.merchantTrademark;
      TextView merchantTrademark = ViewBindings.findChildViewById(rootView, id);
      if (merchantTrademark == null) {
        break missingId;
      }

      // For example, if only merchantWebViewSignIn is absent, the thirteen lookups before it
      // succeed, id stays at R.id.merchantWebViewSignIn, and progress_bar is never looked up.
      id = R.id.merchantWebViewSignIn;
      WebView merchantWebViewSignIn = ViewBindings.findChildViewById(rootView, id);
      if (merchantWebViewSignIn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the RelativeLayout cast is the last check
      // and throws ClassCastException for any other root class.
      return new MerchantSigninBinding((RelativeLayout) rootView, composeView, fragmentContainer,
          merchantJSVersion, merchantPrivacyPolicyLink, merchantSigninButton,
          merchantSigninContainer, merchantSigninDescription, merchantSigninIcon,
          merchantSigninMessage, merchantSigninScrollview, merchantSigninTitle, merchantSubsidiaries,
          merchantTrademark, merchantWebViewSignIn, progressBar);
    }
    // Converts the numeric ID to its package:type/entry resource name; only the first absent ID is
    // ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
