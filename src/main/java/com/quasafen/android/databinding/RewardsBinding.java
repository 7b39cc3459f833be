/*
 * Binds the rewards layout, a FrameLayout root, to four direct views and one nested
 * RewardsGateBinding built from an included subtree. The inflate overloads pass the new tree to
 * bind. bind checks each id in order and delegates the gate subtree to RewardsGateBinding.bind, so
 * a failure in either class stops construction. Callers reach gate views through the rewardsGate
 * field rather than through views of this class.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class RewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentChildContainer;

  @NonNull
  public final TextView pointsActivityButton;

  @NonNull
  public final LinearLayout pointsBackground;

  @NonNull
  public final TextView pointsText;

  /**
   * A separate binding whose root is the view found under R.id.rewardsGate; its own fields cover
   * the gate's children.
   */
  @NonNull
  public final RewardsGateBinding rewardsGate;

  private RewardsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentChildContainer, @NonNull TextView pointsActivityButton,
      @NonNull LinearLayout pointsBackground, @NonNull TextView pointsText,
      @NonNull RewardsGateBinding rewardsGate) {
    this.rootView = rootView;
    this.fragmentChildContainer = fragmentChildContainer;
    this.pointsActivityButton = pointsActivityButton;
    this.pointsBackground = pointsBackground;
    this.pointsText = pointsText;
    this.rewardsGate = rewardsGate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has no container layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached, and parent, when given, only shapes layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is named when several views are absent.
      id = R.id.fragment_child_container;
      FrameLayout fragmentChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChildContainer == null) {
        break missingId;
      }

      id = R.id.pointsActivityButton;
      TextView pointsActivityButton = ViewBindings.findChildViewById(rootView, id);
      if (pointsActivityButton == null) {
        break missingId;
      }

      id = R.id.pointsBackground;
      LinearLayout pointsBackground = ViewBindings.findChildViewById(rootView, id);
      if (pointsBackground == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.rewardsGate;
      // Looked up as a plain View because only its existence is checked here; its concrete type is
      // left to RewardsGateBinding.bind.
      View rewardsGate = ViewBindings.findChildViewById(rootView, id);
      if (rewardsGate == null) {
        break missingId;
      }
      // Can throw on its own for a missing gate child, or with ClassCastException if the found
      // view is not a ConstraintLayout; neither exception is caught here.
      RewardsGateBinding binding_rewardsGate = RewardsGateBinding.bind(rewardsGate);

      // The cast requires a FrameLayout root.
      return new RewardsBinding((FrameLayout) rootView, fragmentChildContainer,
          pointsActivityButton, pointsBackground, pointsText, binding_rewardsGate);
    }
    // Only ids checked in this method reach here; missing gate children are reported by
    // RewardsGateBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
