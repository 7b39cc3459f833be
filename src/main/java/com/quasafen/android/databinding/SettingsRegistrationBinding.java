/*
 * Binds the settings_registration layout, whose root must be a LinearLayout, to typed fields.
 * inflate builds the layout without attaching, attaches it by hand if asked, and hands the root to
 * bind. bind resolves each id in order and either returns a complete instance or throws, naming
 * the first id not found. One field, bubblePromo, is not a view but a nested binding that
 * BubbleBinding.bind builds from the view found under bubble_promo.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * Its fields are fixed at construction, and bind is the only shown place that constructs it, so
 * every field refers to a view in the same inflated tree.
 */
public final class SettingsRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView accountsContainer;

  @NonNull
  public final LinearLayout availableMerchantsContainer;

  @NonNull
  public final LinearLayout availableMerchantsSection;

  /**
   * Typed as plain View, so any view class under the id bubble_dismiss is accepted.
   */
  @NonNull
  public final View bubbleDismiss;

  /**
   * Holds the binding object for the bubble_promo subtree rather than the view itself. Reach that
   * view through the nested binding.
   */
  @NonNull
  public final BubbleBinding bubblePromo;

  @NonNull
  public final LinearLayout emailItemContainer;

  @NonNull
  public final FrameLayout imAmazonItemContainer;

  @NonNull
  public final LinearLayout imAmazonSection;

  @NonNull
  public final TextView settingsAddAvailableMerchant;

  @NonNull
  public final TextView settingsAddAvailableMerchantIncentive;

  @NonNull
  public final TextView settingsAddEmail;

  /**
   * Private, so an instance exists only after bind succeeds. Several parameters share a type
   * (LinearLayout, TextView), so the argument order in bind must match this list exactly.
   */
  private SettingsRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView accountsContainer,
      @NonNull LinearLayout availableMerchantsContainer,
      @NonNull LinearLayout availableMerchantsSection, @NonNull View bubbleDismiss,
      @NonNull BubbleBinding bubblePromo, @NonNull LinearLayout emailItemContainer,
      @NonNull FrameLayout imAmazonItemContainer, @NonNull LinearLayout imAmazonSection,
      @NonNull TextView settingsAddAvailableMerchant,
      @NonNull TextView settingsAddAvailableMerchantIncentive,
      @NonNull TextView settingsAddEmail) {
    this.rootView = rootView;
    this.accountsContainer = accountsContainer;
    this.availableMerchantsContainer = availableMerchantsContainer;
    this.availableMerchantsSection = availableMerchantsSection;
    this.bubbleDismiss = bubbleDismiss;
    this.bubblePromo = bubblePromo;
    this.emailItemContainer = emailItemContainer;
    this.imAmazonItemContainer = imAmazonItemContainer;
    this.imAmazonSection = imAmazonSection;
    this.settingsAddAvailableMerchant = settingsAddAvailableMerchant;
    this.settingsAddAvailableMerchantIncentive = settingsAddAvailableMerchantIncentive;
    this.settingsAddEmail = settingsAddEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the return value is the layout root and not the parent.
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id the exception names when several are missing. The
   * root must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static SettingsRegistrationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A break skips the return and falls through to the throw after the block, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.accounts_container;
      ScrollView accountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountsContainer == null) {
        break missingId;
      }

      id = R.id.available_merchants_container;
      LinearLayout availableMerchantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantsContainer == null) {
        break missingId;
      }

      id = R.id.available_merchants_section;
      LinearLayout availableMerchantsSection = ViewBindings.findChildViewById(rootView, id);
      if (availableMerchantsSection == null) {
        break missingId;
      }

      id = R.id.bubble_dismiss;
      View bubbleDismiss = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDismiss == null) {
        break missingId;
      }

      id = R.id.bubble_promo;
      View bubblePromo = ViewBindings.findChildViewById(rootView, id);
      if (bubblePromo == null) {
        break missingId;
      }
      // Runs only after the null check above, so BubbleBinding.bind always receives a non-null
      // view. Its own lookups then work inside that subtree.
      BubbleBinding bubblePromoBinding = BubbleBinding.bind(bubblePromo);

      id = R.id.email_item_container;
      LinearLayout emailItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailItemContainer == null) {
        break missingId;
      }

      id = R.id.im_amazon_item_container;
      FrameLayout imAmazonItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (imAmazonItemContainer == null) {
        break missingId;
      }

      id = R.id.im_amazon_section;
      LinearLayout imAmazonSection = ViewBindings.findChildViewById(rootView, id);
      if (imAmazonSection == null) {
        break missingId;
      }

      id = R.id.settings_add_available_merchant;
      TextView settingsAddAvailableMerchant = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddAvailableMerchant == null) {
        break missingId;
      }

      id = R.id.settings_add_available_merchant_incentive;
      TextView settingsAddAvailableMerchantIncentive = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddAvailableMerchantIncentive == null) {
        break missingId;
      }

      id = R.id.settings_add_email;
      TextView settingsAddEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddEmail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A root of any other class throws ClassCastException
      // after all lookups have succeeded.
      return new SettingsRegistrationBinding((LinearLayout) rootView, accountsContainer,
          availableMerchantsContainer, availableMerchantsSection, bubbleDismiss, bubblePromoBinding,
          emailItemContainer, imAmazonItemContainer, imAmazonSection, settingsAddAvailableMerchant,
          settingsAddAvailableMerchantIncentive, settingsAddEmail);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
