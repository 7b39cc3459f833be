/*
 * Binds the camera_instructions layout: a RelativeLayout root holding a ViewPager and a
 * ViewPagerIndicator, both required. inflate builds the tree from the layout resource and hands it
 * to bind, which looks the two up by ID and then constructs the binding with the cast root. bind
 * can also wrap a root inflated elsewhere, as long as it contains both IDs.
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
import androidx.viewpager.widget.ViewPager;

import com.quasafen.android.R;
import com.quasafen.android.widget.ViewPagerIndicator;

public final class CameraInstructionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The pager under camera_instructions_vp, held as the androidx ViewPager, so the layout must use
   * that class or a subclass.
   */
  @NonNull
  public final ViewPager cameraInstructionsVp;

  /**
   * bind only stores the indicator next to the pager; nothing in this class links the two.
   */
  @NonNull
  public final ViewPagerIndicator cameraInstructionsVpi;

  private CameraInstructionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager cameraInstructionsVp,
      @NonNull ViewPagerIndicator cameraInstructionsVpi) {
    this.rootView = rootView;
    this.cameraInstructionsVp = cameraInstructionsVp;
    this.cameraInstructionsVpi = cameraInstructionsVpi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does so when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.camera_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraInstructionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.camera_instructions_vp;
      ViewPager cameraInstructionsVp = ViewBindings.findChildViewById(rootView, id);
      if (cameraInstructionsVp == null) {
        break missingId;
      }

      // Reached only after the pager lookup succeeded, so a layout missing both IDs reports
      // camera_instructions_vp.
      id = R.id.camera_instructions_vpi;
      ViewPagerIndicator cameraInstructionsVpi = ViewBindings.findChildViewById(rootView, id);
      if (cameraInstructionsVpi == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a RelativeLayout throws ClassCastException even when
      // both children were found.
      return new CameraInstructionsBinding((RelativeLayout) rootView, cameraInstructionsVp,
          cameraInstructionsVpi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
