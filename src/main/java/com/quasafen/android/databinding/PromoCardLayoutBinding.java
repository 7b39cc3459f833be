/*
 * Binds the promo card layout: a ConstraintLayout root holding a title, message, terms text, icon,
 * an RPButton, a constraint Group, and points, rewards and sweeps status rows. Each status row has
 * an icon, a text and a check image. bind walks these ids one by one and throws, naming the first
 * missing one. The background field is not searched for but taken from the root, so
 * promoBackground and getRoot return the same view.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

/**
 * A view binding class for the promo_card_layout.xml layout.
 */
public final class PromoCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView promoAPVTerms;

  /**
   * Always the same object as rootView, because bind assigns the root here. Changing its
   * background changes the whole card.
   */
  @NonNull
  public final ConstraintLayout promoBackground;

  @NonNull
  public final RPButton promoCardButton;

  @NonNull
  public final TextView promoCardMessage;

  @NonNull
  public final TextView promoCardTitle;

  @NonNull
  public final ImageView promoIcon;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view the layout lists as its
   * members.
   */
  @NonNull
  public final Group promoStatusGroup;

  /**
   * bind requires all three check images, so a layout lacking any of them fails to bind.
   */
  @NonNull
  public final ImageView promoStatusPointsCheck;

  @NonNull
  public final ImageView promoStatusRewardsCheck;

  @NonNull
  public final ImageView promoStatusSweepsCheck;

  @NonNull
  public final ImageView statusPointsIcon;

  @NonNull
  public final TextView statusPointsText;

  @NonNull
  public final ImageView statusRewardsIcon;

  @NonNull
  public final TextView statusRewardsText;

  @NonNull
  public final ImageView statusSweepsIcon;

  @NonNull
  public final TextView statusSweepsText;

  /**
   * Typed as a plain View, so a widget of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View whiteLine;

  private PromoCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView promoAPVTerms, @NonNull ConstraintLayout promoBackground,
      @NonNull RPButton promoCardButton, @NonNull TextView promoCardMessage,
      @NonNull TextView promoCardTitle, @NonNull ImageView promoIcon,
      @NonNull Group promoStatusGroup, @NonNull ImageView promoStatusPointsCheck,
      @NonNull ImageView promoStatusRewardsCheck, @NonNull ImageView promoStatusSweepsCheck,
      @NonNull ImageView statusPointsIcon, @NonNull TextView statusPointsText,
      @NonNull ImageView statusRewardsIcon, @NonNull TextView statusRewardsText,
      @NonNull ImageView statusSweepsIcon, @NonNull TextView statusSweepsText,
      @NonNull View whiteLine) {
    this.rootView = rootView;
    this.promoAPVTerms = promoAPVTerms;
    this.promoBackground = promoBackground;
    this.promoCardButton = promoCardButton;
    this.promoCardMessage = promoCardMessage;
    this.promoCardTitle = promoCardTitle;
    this.promoIcon = promoIcon;
    this.promoStatusGroup = promoStatusGroup;
    this.promoStatusPointsCheck = promoStatusPointsCheck;
    this.promoStatusRewardsCheck = promoStatusRewardsCheck;
    this.promoStatusSweepsCheck = promoStatusSweepsCheck;
    this.statusPointsIcon = statusPointsIcon;
    this.statusPointsText = statusPointsText;
    this.statusRewardsIcon = statusRewardsIcon;
    this.statusRewardsText = statusRewardsText;
    this.statusSweepsIcon = statusSweepsIcon;
    this.statusSweepsText = statusSweepsText;
    this.whiteLine = whiteLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card root. When attaching, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.promo_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCardLayoutBinding bind(@NonNull View rootView) {
    // Set before each search, so a break leaves it on the first child not found. For example, if
    // both promoIcon and whiteLine are missing, it holds promoIcon.
    int id;
    missingId: {
      id = R.id.promoAPVTerms;
      TextView promoAPVTerms = ViewBindings.findChildViewById(rootView, id);
      if (promoAPVTerms == null) {
        break missingId;
      }

      // The root view itself serves as the promo background
      ConstraintLayout promoBackground = (ConstraintLayout) rootView;

      // The background step sets no id, so id still holds promoAPVTerms there. That step cannot
      // break the block, but its cast throws ClassCastException before any later lookup if the
      // root is not a ConstraintLayout.
      id = R.id.promoCardButton;
      RPButton promoCardButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCardButton == null) {
        break missingId;
      }

      id = R.id.promoCardMessage;
      TextView promoCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (promoCardMessage == null) {
        break missingId;
      }

      id = R.id.promoCardTitle;
      TextView promoCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoCardTitle == null) {
        break missingId;
      }

      id = R.id.promoIcon;
      ImageView promoIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoIcon == null) {
        break missingId;
      }

      id = R.id.promoStatusGroup;
      // The generic lookup is assigned to Group, so the view under this id must be a Group or the
      // assignment throws ClassCastException.
      Group promoStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusGroup == null) {
        break missingId;
      }

      id = R.id.promoStatusPointsCheck;
      ImageView promoStatusPointsCheck = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusPointsCheck == null) {
        break missingId;
      }

      id = R.id.promoStatusRewardsCheck;
      ImageView promoStatusRewardsCheck = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusRewardsCheck == null) {
        break missingId;
      }

      id = R.id.promoStatusSweepsCheck;
      ImageView promoStatusSweepsCheck = ViewBindings.findChildViewById(rootView, id);
      if (promoStatusSweepsCheck == null) {
        break missingId;
      }

      id = R.id.statusPointsIcon;
      ImageView statusPointsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusPointsIcon == null) {
        break missingId;
      }

      id = R.id.statusPointsText;
      TextView statusPointsText = ViewBindings.findChildViewById(rootView, id);
      if (statusPointsText == null) {
        break missingId;
      }

      id = R.id.statusRewardsIcon;
      ImageView statusRewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusRewardsIcon == null) {
        break missingId;
      }

      id = R.id.statusRewardsText;
      TextView statusRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (statusRewardsText == null) {
        break missingId;
      }

      id = R.id.statusSweepsIcon;
      ImageView statusSweepsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusSweepsIcon == null) {
        break missingId;
      }

      id = R.id.statusSweepsText;
      TextView statusSweepsText = ViewBindings.findChildViewById(rootView, id);
      if (statusSweepsText == null) {
        break missingId;
      }

      id = R.id.whiteLine;
      View whiteLine = ViewBindings.findChildViewById(rootView, id);
      if (whiteLine == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object as promoBackground, so the constructor
      // stores it in two fields.
      return new PromoCardLayoutBinding((ConstraintLayout) rootView, promoAPVTerms,
          promoBackground, promoCardButton, promoCardMessage, promoCardTitle, promoIcon,
          promoStatusGroup, promoStatusPointsCheck, promoStatusRewardsCheck,
          promoStatusSweepsCheck, statusPointsIcon, statusPointsText, statusRewardsIcon,
          statusRewardsText, statusSweepsIcon, statusSweepsText, whiteLine);
    }
    // Reached only through a break; the name of the stored id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
