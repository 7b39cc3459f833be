/*
 * Binds the views of the minigame_pinata layout to typed final fields: two button-row Space views,
 * the nested button-container binding, a view kept as a plain View, the pinata image, a Space
 * named textLine and several text views. inflate creates the tree from R.layout.minigame_pinata
 * and hands its root to bind, and bind can also wrap a tree inflated elsewhere. bind checks ids in
 * a fixed order and returns a binding only when all of them are present; otherwise it throws,
 * naming the first missing id.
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

public final class MinigamePinataBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space buttonLine1;

  @NonNull
  public final Space buttonLine2;

  /**
   * The nested binding for the included button container, not the container view itself.
   */
  @NonNull
  public final MinigameButtonContainerBinding miniGameButtons;

  /**
   * Typed as View, so callers get no widget-specific methods, and any view class under this id
   * satisfies bind.
   */
  @NonNull
  public final View pinataButton;

  @NonNull
  public final ImageView pinataImage;

  @NonNull
  public final TextView pinataSubtitle;

  @NonNull
  public final TextView pinataTitle;

  @NonNull
  public final TextView prizeText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final Space textLine;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView winText;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private MinigamePinataBinding(@NonNull ConstraintLayout rootView, @NonNull Space buttonLine1,
      @NonNull Space buttonLine2, @NonNull MinigameButtonContainerBinding miniGameButtons,
      @NonNull View pinataButton, @NonNull ImageView pinataImage,
      @NonNull TextView pinataSubtitle, @NonNull TextView pinataTitle, @NonNull TextView prizeText,
      @NonNull TextView subText, @NonNull Space textLine, @NonNull TextView unitText,
      @NonNull TextView winText) {
    this.rootView = rootView;
    this.buttonLine1 = buttonLine1;
    this.buttonLine2 = buttonLine2;
    this.miniGameButtons = miniGameButtons;
    this.pinataButton = pinataButton;
    this.pinataImage = pinataImage;
    this.pinataSubtitle = pinataSubtitle;
    this.pinataTitle = pinataTitle;
    this.prizeText = prizeText;
    this.subText = subText;
    this.textLine = textLine;
    this.unitText = unitText;
    this.winText = winText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinigamePinataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinigamePinataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, which bind needs.
    // Passing parent still lets it supply LayoutParams for that root.
    View root = inflater.inflate(R.layout.minigame_pinata, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinigamePinataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block skips the return and lands on the throw below, with id naming the
    // failed lookup.
    missingId: {
      id = R.id.buttonLine1;
      Space buttonLine1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine1 == null) {
        break missingId;
      }

      id = R.id.buttonLine2;
      Space buttonLine2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine2 == null) {
        break missingId;
      }

      // Resolved third, so a layout missing both buttonLine1 and the button container reports
      // buttonLine1.
      id = R.id.miniGameButtons;
      View miniGameButtons = ViewBindings.findChildViewById(rootView, id);
      if (miniGameButtons == null) {
        break missingId;
      }
      // The container view is wrapped by its own bind before the lookups for pinataButton and the
      // rest run; an exception from it propagates as is.
      MinigameButtonContainerBinding binding_miniGameButtons = MinigameButtonContainerBinding.bind(miniGameButtons);

      id = R.id.pinataButton;
      // Because the target type is View, this lookup fails only when the id is absent, never on a
      // class mismatch.
      View pinataButton = ViewBindings.findChildViewById(rootView, id);
      if (pinataButton == null) {
        break missingId;
      }

      id = R.id.pinataImage;
      ImageView pinataImage = ViewBindings.findChildViewById(rootView, id);
      if (pinataImage == null) {
        break missingId;
      }

      id = R.id.pinataSubtitle;
      TextView pinataSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pinataSubtitle == null) {
        break missingId;
      }

      id = R.id.pinataTitle;
      TextView pinataTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinataTitle == null) {
        break missingId;
      }

      id = R.id.prizeText;
      TextView prizeText = ViewBindings.findChildViewById(rootView, id);
      if (prizeText == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.textLine;
      Space textLine = ViewBindings.findChildViewById(rootView, id);
      if (textLine == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.winText;
      TextView winText = ViewBindings.findChildViewById(rootView, id);
      if (winText == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException only after all lookups pass.
      return new MinigamePinataBinding((ConstraintLayout) rootView, buttonLine1, buttonLine2,
          binding_miniGameButtons, pinataButton, pinataImage, pinataSubtitle, pinataTitle, prizeText,
          subText, textLine, unitText, winText);
    }
    // getResourceName turns the recorded id into its full resource name for the message; only the
    // first missing view is ever named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
