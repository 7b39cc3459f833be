/*
 * Wraps the sweeps_card layout, a ConstraintLayout root with nine required child views, in one
 * object that exposes each child as a public final field. Both inflate methods end in bind, and
 * bind can also be given a root that was inflated elsewhere. bind looks up the children by id in a
 * fixed order and throws at the first one that is absent. Because the constructor is private and
 * every value it receives has been checked, a returned binding has no null fields.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPImageButton;
import com.quasafen.android.widget.RPTextView;

/**
 * Holds references into the view tree it was built from and keeps no other state, so it stays
 * valid as long as that tree is in use.
 */
public final class SweepsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView entriesText;

  @NonNull
  public final RPImageButton infoButton;

  @NonNull
  public final RPImageButton sweepsCameraButton;

  @NonNull
  public final ImageView sweepsCardBackground;

  @NonNull
  public final TextView sweepsDescription;

  @NonNull
  public final RPTextView sweepsRegisterButton;

  @NonNull
  public final Space titleLine;

  @NonNull
  public final View whiteLine;

  private SweepsCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomText,
      @NonNull TextView entriesText, @NonNull RPImageButton infoButton,
      @NonNull RPImageButton sweepsCameraButton, @NonNull ImageView sweepsCardBackground,
      @NonNull TextView sweepsDescription, @NonNull RPTextView sweepsRegisterButton,
      @NonNull Space titleLine, @NonNull View whiteLine) {
    this.rootView = rootView;
    this.bottomText = bottomText;
    this.entriesText = entriesText;
    this.infoButton = infoButton;
    this.sweepsCameraButton = sweepsCameraButton;
    this.sweepsCardBackground = sweepsCardBackground;
    this.sweepsDescription = sweepsDescription;
    this.sweepsRegisterButton = sweepsRegisterButton;
    this.titleLine = titleLine;
    this.whiteLine = whiteLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SweepsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent generates layout params for the root, and the view comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SweepsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params and addView does the attaching afterwards. Passing true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.sweeps_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SweepsCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so at a break id names the missing view. For
    // example, if bottomText is found but entriesText is not, the block exits with id equal to
    // R.id.entriesText and the remaining seven lookups never run.
    missingId: {
      id = R.id.bottomText;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.entriesText;
      TextView entriesText = ViewBindings.findChildViewById(rootView, id);
      if (entriesText == null) {
        break missingId;
      }

      id = R.id.infoButton;
      RPImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.sweepsCameraButton;
      RPImageButton sweepsCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepsCameraButton == null) {
        break missingId;
      }

      id = R.id.sweepsCardBackground;
      ImageView sweepsCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (sweepsCardBackground == null) {
        break missingId;
      }

      id = R.id.sweepsDescription;
      TextView sweepsDescription = ViewBindings.findChildViewById(rootView, id);
      if (sweepsDescription == null) {
        break missingId;
      }

      id = R.id.sweepsRegisterButton;
      RPTextView sweepsRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepsRegisterButton == null) {
        break missingId;
      }

      id = R.id.titleLine;
      Space titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.whiteLine;
      View whiteLine = ViewBindings.findChildViewById(rootView, id);
      if (whiteLine == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout.
      return new SweepsCardBinding((ConstraintLayout) rootView, bottomText, entriesText, infoButton,
          sweepsCameraButton, sweepsCardBackground, sweepsDescription, sweepsRegisterButton,
          titleLine, whiteLine);
    }
    // Turns the int id into its package:type/entry resource name so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
