package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPTextView;

/**
 * Binds minigame_button_container, the done and share buttons that the mini games include as
 * miniGameButtons.
 */
public final class MinigameButtonContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout miniGameButtonContainer;

  @NonNull
  public final RPTextView miniGameDoneButton;

  @NonNull
  public final RPTextView miniGameShareButton;

  private MinigameButtonContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout miniGameButtonContainer, @NonNull RPTextView miniGameDoneButton,
      @NonNull RPTextView miniGameShareButton) {
    this.rootView = rootView;
    this.miniGameButtonContainer = miniGameButtonContainer;
    this.miniGameDoneButton = miniGameDoneButton;
    this.miniGameShareButton = miniGameShareButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinigameButtonContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinigameButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.minigame_button_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinigameButtonContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.miniGameButtonContainer;
      LinearLayout miniGameButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniGameButtonContainer == null) {
        break missingId;
      }

      id = R.id.miniGameDoneButton;
      RPTextView miniGameDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (miniGameDoneButton == null) {
        break missingId;
      }

      id = R.id.miniGameShareButton;
      RPTextView miniGameShareButton = ViewBindings.findChildViewById(rootView, id);
      if (miniGameShareButton == null) {
        break missingId;
      }

      return new MinigameButtonContainerBinding((FrameLayout) rootView, miniGameButtonContainer,
          miniGameDoneButton, miniGameShareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
