/*
 * Binds the camera_instructions_page layout: a RelativeLayout root with a done button and a
 * FullWidthImageView, both required. inflate creates the tree from the layout resource and passes
 * it to bind, which finds both children by ID before building the binding. getRoot hands back the
 * root that bind was given.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.FullWidthImageView;
import com.quasafen.android.widget.RPButton;

public final class CameraInstructionsPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be an RPButton in the layout; a view of another class under done_button fails the typed
   * lookup with ClassCastException.
   */
  @NonNull
  public final RPButton doneButton;

  @NonNull
  public final FullWidthImageView instructionsPageIv;

  private CameraInstructionsPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RPButton doneButton, @NonNull FullWidthImageView instructionsPageIv) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.instructionsPageIv = instructionsPageIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraInstructionsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraInstructionsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent is done below instead of by the inflater, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.camera_instructions_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraInstructionsPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // done_button is checked before instructions_page_iv, so a layout missing both reports
      // done_button.
      id = R.id.done_button;
      RPButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.instructions_page_iv;
      FullWidthImageView instructionsPageIv = ViewBindings.findChildViewById(rootView, id);
      if (instructionsPageIv == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a RelativeLayout then
      // throws ClassCastException.
      return new CameraInstructionsPageBinding((RelativeLayout) rootView, doneButton,
          instructionsPageIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
