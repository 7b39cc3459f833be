/*
 * Turns the camera_photo_preview layout into typed view references. inflate builds the tree and
 * passes its root to bind, which looks up the zoomable TouchImageView and the footer FrameLayout
 * and stores them with the root in final fields. bind can also be called on a tree inflated
 * elsewhere.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.TouchImageView;

public final class CameraPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchImageView imageviewZoom;

  @NonNull
  public final FrameLayout webviewFooterContainer;

  private CameraPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchImageView imageviewZoom, @NonNull FrameLayout webviewFooterContainer) {
    this.rootView = rootView;
    this.imageviewZoom = imageviewZoom;
    this.webviewFooterContainer = webviewFooterContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, the inflater would return the parent instead of the new root. So the
    // layout is inflated detached and attached afterwards, while a non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.camera_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageview_zoom;
      TouchImageView imageviewZoom = ViewBindings.findChildViewById(rootView, id);
      if (imageviewZoom == null) {
        break missingId;
      }

      id = R.id.webview_footer_container;
      FrameLayout webviewFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewFooterContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new CameraPhotoPreviewBinding((RelativeLayout) rootView, imageviewZoom,
          webviewFooterContainer);
    }
    // Reached only by a break, so id names the failed lookup. For example, it is
    // webview_footer_container when the image was found but the footer was not. The full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
