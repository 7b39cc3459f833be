/*
 * Binds the receipts_card layout: a ConstraintLayout root with an RPImageButton, a background
 * image, two text views, a Space, four punch images and a plain View. Both inflate overloads build
 * the hierarchy and optionally attach it, then bind finds each of the ten children by id, in field
 * order, and stores them in public final fields. A child that cannot be found aborts binding with
 * a NullPointerException naming the missing id, so a returned binding has every field set.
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

public final class ReceiptsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RPImageButton cameraButton;

  @NonNull
  public final ImageView cardBackground;

  @NonNull
  public final TextView cardText;

  /**
   * Typed as Space, so it takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space pointsLine;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final ImageView punch1;

  @NonNull
  public final ImageView punch2;

  @NonNull
  public final ImageView punch3;

  @NonNull
  public final ImageView punch4;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View whiteLine;

  private ReceiptsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RPImageButton cameraButton, @NonNull ImageView cardBackground,
      @NonNull TextView cardText, @NonNull Space pointsLine, @NonNull TextView pointsText,
      @NonNull ImageView punch1, @NonNull ImageView punch2, @NonNull ImageView punch3,
      @NonNull ImageView punch4, @NonNull View whiteLine) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cardBackground = cardBackground;
    this.cardText = cardText;
    this.pointsLine = pointsLine;
    this.pointsText = pointsText;
    this.punch1 = punch1;
    this.punch2 = punch2;
    this.punch3 = punch3;
    this.punch4 = punch4;
    this.whiteLine = whiteLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment waits for attachToParent, and with
    // true a null parent fails at addView.
    View root = inflater.inflate(R.layout.receipts_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptsCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the id just tried, skipping all
    // later lookups.
    missingId: {
      id = R.id.cameraButton;
      RPImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      ImageView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.cardText;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.pointsLine;
      Space pointsLine = ViewBindings.findChildViewById(rootView, id);
      if (pointsLine == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      // The four punch images are looked up one by one; if punch3 is missing, punch1 and punch2
      // were already found, punch4 is never tried and the error names punch3.
      id = R.id.punch1;
      ImageView punch1 = ViewBindings.findChildViewById(rootView, id);
      if (punch1 == null) {
        break missingId;
      }

      id = R.id.punch2;
      ImageView punch2 = ViewBindings.findChildViewById(rootView, id);
      if (punch2 == null) {
        break missingId;
      }

      id = R.id.punch3;
      ImageView punch3 = ViewBindings.findChildViewById(rootView, id);
      if (punch3 == null) {
        break missingId;
      }

      id = R.id.punch4;
      ImageView punch4 = ViewBindings.findChildViewById(rootView, id);
      if (punch4 == null) {
        break missingId;
      }

      id = R.id.whiteLine;
      View whiteLine = ViewBindings.findChildViewById(rootView, id);
      if (whiteLine == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here even though all ten children were found.
      return new ReceiptsCardBinding((ConstraintLayout) rootView, cameraButton, cardBackground,
          cardText, pointsLine, pointsText, punch1, punch2, punch3, punch4, whiteLine);
    }
    // Only reached through a break, so id is the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
