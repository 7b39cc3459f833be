/*
 * Wraps the inflated interstitial_dialog layout and holds a typed, non-null reference to each
 * named child view, so callers read fields instead of repeating lookups. Either inflate overload
 * creates the layout and passes the new root to bind. bind can also be called directly on a view
 * that was inflated elsewhere. It looks up every required ID in turn and calls the private
 * constructor only after all are found. The first absent ID ends the call with a
 * NullPointerException naming that ID, and every field points into the one tree returned by
 * getRoot.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;
import com.quasafen.android.widget.RPTextView;

/**
 * All fields are final and are set once by the private constructor, so an instance cannot be
 * pointed at another tree; call inflate or bind again to get references for a different view
 * hierarchy.
 */
public final class InterstitialDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts its argument to ConstraintLayout, so the
   * layout's top element must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so the assignment in bind cannot fail on a class mismatch for this ID,
   * whatever kind of view carries it; the other fields fail with ClassCastException if the view
   * under their ID has another class.
   */
  @NonNull
  public final View imageBaseline;

  @NonNull
  public final LinearLayout interstitialBinaryContainer;

  @NonNull
  public final RPButton interstitialBinaryLeft;

  @NonNull
  public final RPButton interstitialBinaryRight;

  @NonNull
  public final TextView interstitialBody;

  @NonNull
  public final RPButton interstitialButtonCenter;

  @NonNull
  public final RPButton interstitialButtonLeft;

  @NonNull
  public final RPButton interstitialButtonRight;

  @NonNull
  public final LinearLayout interstitialButtonsContainer;

  @NonNull
  public final LinearLayout interstitialConfirmationContainer;

  @NonNull
  public final RPTextView interstitialConfirmationDismiss;

  @NonNull
  public final TextView interstitialConfirmationText;

  @NonNull
  public final FrameLayout interstitialContainer;

  @NonNull
  public final DatePicker interstitialDatePicker;

  @NonNull
  public final RPTextView interstitialDismiss;

  @NonNull
  public final TextView interstitialHeader;

  @NonNull
  public final ImageView interstitialIcon;

  /**
   * The two guideline fields are looked up and required like any visible child; a layout variant
   * that drops either one makes bind throw.
   */
  @NonNull
  public final Guideline interstitialLeftGuideline;

  @NonNull
  public final LinearLayout interstitialMessageContainer;

  @NonNull
  public final TextView interstitialQuestion;

  @NonNull
  public final Guideline interstitialRightGuideline;

  @NonNull
  public final FrameLayout interstitialShareContainer;

  @NonNull
  public final TextView interstitialShareText;

  private InterstitialDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View imageBaseline, @NonNull LinearLayout interstitialBinaryContainer,
      @NonNull RPButton interstitialBinaryLeft, @NonNull RPButton interstitialBinaryRight,
      @NonNull TextView interstitialBody, @NonNull RPButton interstitialButtonCenter,
      @NonNull RPButton interstitialButtonLeft, @NonNull RPButton interstitialButtonRight,
      @NonNull LinearLayout interstitialButtonsContainer,
      @NonNull LinearLayout interstitialConfirmationContainer,
      @NonNull RPTextView interstitialConfirmationDismiss,
      @NonNull TextView interstitialConfirmationText,
      @NonNull FrameLayout interstitialContainer, @NonNull DatePicker interstitialDatePicker,
      @NonNull RPTextView interstitialDismiss, @NonNull TextView interstitialHeader,
      @NonNull ImageView interstitialIcon, @NonNull Guideline interstitialLeftGuideline,
      @NonNull LinearLayout interstitialMessageContainer, @NonNull TextView interstitialQuestion,
      @NonNull Guideline interstitialRightGuideline,
      @NonNull FrameLayout interstitialShareContainer, @NonNull TextView interstitialShareText) {
    this.rootView = rootView;
    this.imageBaseline = imageBaseline;
    this.interstitialBinaryContainer = interstitialBinaryContainer;
    this.interstitialBinaryLeft = interstitialBinaryLeft;
    this.interstitialBinaryRight = interstitialBinaryRight;
    this.interstitialBody = interstitialBody;
    this.interstitialButtonCenter = interstitialButtonCenter;
    this.interstitialButtonLeft = interstitialButtonLeft;
    this.interstitialButtonRight = interstitialButtonRight;
    this.interstitialButtonsContainer = interstitialButtonsContainer;
    this.interstitialConfirmationContainer = interstitialConfirmationContainer;
    this.interstitialConfirmationDismiss = interstitialConfirmationDismiss;
    this.interstitialConfirmationText = interstitialConfirmationText;
    this.interstitialContainer = interstitialContainer;
    this.interstitialDatePicker = interstitialDatePicker;
    this.interstitialDismiss = interstitialDismiss;
    this.interstitialHeader = interstitialHeader;
    this.interstitialIcon = interstitialIcon;
    this.interstitialLeftGuideline = interstitialLeftGuideline;
    this.interstitialMessageContainer = interstitialMessageContainer;
    this.interstitialQuestion = interstitialQuestion;
    this.interstitialRightGuideline = interstitialRightGuideline;
    this.interstitialShareContainer = interstitialShareContainer;
    this.interstitialShareText = interstitialShareText;
  }

  /**
   * Returns the same root on each call; this is the view a caller attaches or sets as content, and
   * every field lives somewhere below it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the root gets no parent-derived layout params and
   * the caller must place it later.
   */
  @NonNull
  public static InterstitialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static InterstitialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Passing false
    // keeps the return value equal to the new layout; with true the inflater would return the
    // parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.interstitial_dialog, parent, false);
    // Attaching by hand after inflation gives the same tree as inflating straight into the parent,
    // while the returned root stays the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so lookups see the final tree; this path either returns a
    // full binding or propagates bind's exception.
    return bind(root);
  }

  /**
   * The view must be a ConstraintLayout with every listed ID somewhere below it; otherwise this
   * throws ClassCastException for a wrong root or child class, or NullPointerException for an
   * absent ID.
   */
  @NonNull
  public static InterstitialDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID of the first view that
    // was not found.
    int id;
    // Labeled block: each break skips the return at the end and falls through to the error path,
    // giving one shared failure exit without nesting the checks.
    missingId: {
      id = R.id.image_baseline;
      // findChildViewById searches the views under rootView and returns null when none has this
      // ID; its result type comes from the receiving variable.
      View imageBaseline = ViewBindings.findChildViewById(rootView, id);
      if (imageBaseline == null) {
        break missingId;
      }

      id = R.id.interstitial_binary_container;
      LinearLayout interstitialBinaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialBinaryContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_binary_left;
      RPButton interstitialBinaryLeft = ViewBindings.findChildViewById(rootView, id);
      if (interstitialBinaryLeft == null) {
        break missingId;
      }

      id = R.id.interstitial_binary_right;
      RPButton interstitialBinaryRight = ViewBindings.findChildViewById(rootView, id);
      if (interstitialBinaryRight == null) {
        break missingId;
      }

      // Lookups run in field order. For example, if only interstitial_body is absent, the four
      // lookups before it succeed, id is left at R.id.interstitial_body, and the break skips every
      // later lookup.
      id = R.id.interstitial_body;
      TextView interstitialBody = ViewBindings.findChildViewById(rootView, id);
      if (interstitialBody == null) {
        break missingId;
      }

      id = R.id.interstitial_button_center;
      RPButton interstitialButtonCenter = ViewBindings.findChildViewById(rootView, id);
      if (interstitialButtonCenter == null) {
        break missingId;
      }

      id = R.id.interstitial_button_left;
      RPButton interstitialButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (interstitialButtonLeft == null) {
        break missingId;
      }

      id = R.id.interstitial_button_right;
      RPButton interstitialButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (interstitialButtonRight == null) {
        break missingId;
      }

      id = R.id.interstitial_buttons_container;
      LinearLayout interstitialButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialButtonsContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_confirmation_container;
      LinearLayout interstitialConfirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_confirmation_dismiss;
      RPTextView interstitialConfirmationDismiss = ViewBindings.findChildViewById(rootView, id);
      if (interstitialConfirmationDismiss == null) {
        break missingId;
      }

      id = R.id.interstitial_confirmation_text;
      TextView interstitialConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialConfirmationText == null) {
        break missingId;
      }

      id = R.id.interstitial_container;
      FrameLayout interstitialContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_date_picker;
      DatePicker interstitialDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (interstitialDatePicker == null) {
        break missingId;
      }

      id = R.id.interstitial_dismiss;
      RPTextView interstitialDismiss = ViewBindings.findChildViewById(rootView, id);
      if (interstitialDismiss == null) {
        break missingId;
      }

      id = R.id.interstitial_header;
      TextView interstitialHeader = ViewBindings.findChildViewById(rootView, id);
      if (interstitialHeader == null) {
        break missingId;
      }

      id = R.id.interstitial_icon;
      ImageView interstitialIcon = ViewBindings.findChildViewById(rootView, id);
      if (interstitialIcon == null) {
        break missingId;
      }

      id = R.id.interstitial_left_guideline;
      Guideline interstitialLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (interstitialLeftGuideline == null) {
        break missingId;
      }

      id = R.id.interstitial_message_container;
      LinearLayout interstitialMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialMessageContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_question;
      TextView interstitialQuestion = ViewBindings.findChildViewById(rootView, id);
      if (interstitialQuestion == null) {
        break missingId;
      }

      id = R.id.interstitial_right_guideline;
      Guideline interstitialRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (interstitialRightGuideline == null) {
        break missingId;
      }

      id = R.id.interstitial_share_container;
      FrameLayout interstitialShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialShareContainer == null) {
        break missingId;
      }

      id = R.id.interstitial_share_text;
      TextView interstitialShareText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialShareText == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the cast here is where a layout
      // whose top element is not a ConstraintLayout fails.
      return new InterstitialDialogBinding((ConstraintLayout) rootView, imageBaseline,
          interstitialBinaryContainer, interstitialBinaryLeft, interstitialBinaryRight,
          interstitialBody, interstitialButtonCenter, interstitialButtonLeft, interstitialButtonRight,
          interstitialButtonsContainer, interstitialConfirmationContainer,
          interstitialConfirmationDismiss, interstitialConfirmationText, interstitialContainer,
          interstitialDatePicker, interstitialDismiss, interstitialHeader, interstitialIcon,
          interstitialLeftGuideline, interstitialMessageContainer, interstitialQuestion,
          interstitialRightGuideline, interstitialShareContainer, interstitialShareText);
    }
    // Turns the numeric ID into its full resource name in the form package:type/entry, so the
    // example above yields a name ending in id/interstitial_body.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID is reported, so restoring it in the layout may reveal the next one
    // on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
