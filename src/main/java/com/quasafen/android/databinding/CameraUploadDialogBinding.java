/*
 * Wraps the camera_upload_dialog layout, a RelativeLayout root holding one CameraProgressPanel
 * widget. inflate builds the tree and passes its root to bind, which finds the panel by
 * R.id.cameraProgressPanel and throws naming that id if it is absent.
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
import com.quasafen.android.widget.CameraProgressPanel;

public final class CameraUploadDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraProgressPanel cameraProgressPanel;

  private CameraUploadDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraProgressPanel cameraProgressPanel) {
    this.rootView = rootView;
    this.cameraProgressPanel = cameraProgressPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraUploadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraUploadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, not the parent;
    // addView attaches it only on request.
    View root = inflater.inflate(R.layout.camera_upload_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraUploadDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, the code after this block runs only when that panel is missing.
    missingId: {
      id = R.id.cameraProgressPanel;
      CameraProgressPanel cameraProgressPanel = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressPanel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new CameraUploadDialogBinding((RelativeLayout) rootView, cameraProgressPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
