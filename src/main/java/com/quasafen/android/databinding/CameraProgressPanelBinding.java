/*
 * Gives typed access to the camera_progress_panel layout: a LinearLayout root with eight required
 * descendants (two LinearLayout containers, three RPButtons, two TextViews and a ProgressBar).
 * inflate builds the tree and defers to bind, which looks them up in turn and stops at the first
 * one missing. The root is exposed twice, as getRoot() and as cameraProgressPanel, so both refer
 * to one view.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class CameraProgressPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cameraFailContentContainer;

  @NonNull
  public final LinearLayout cameraProgressContentContainer;

  /**
   * Same object as rootView; bind takes it from the root itself rather than by lookup.
   */
  @NonNull
  public final LinearLayout cameraProgressPanel;

  @NonNull
  public final RPButton cancelFailButton;

  @NonNull
  public final RPButton cancelProgressButton;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RPButton retryButton;

  private CameraProgressPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cameraFailContentContainer,
      @NonNull LinearLayout cameraProgressContentContainer,
      @NonNull LinearLayout cameraProgressPanel, @NonNull RPButton cancelFailButton,
      @NonNull RPButton cancelProgressButton, @NonNull TextView errorTitle,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText,
      @NonNull RPButton retryButton) {
    this.rootView = rootView;
    this.cameraFailContentContainer = cameraFailContentContainer;
    this.cameraProgressContentContainer = cameraProgressContentContainer;
    this.cameraProgressPanel = cameraProgressPanel;
    this.cancelFailButton = cancelFailButton;
    this.cancelProgressButton = cancelProgressButton;
    this.errorTitle = errorTitle;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so there are no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because the inflater would otherwise return the parent. The parent
    // still supplies layout params and is joined by addView below.
    View root = inflater.inflate(R.layout.camera_progress_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraProgressPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null skips the rest. A layout missing several
    // views therefore reports only the earliest one, e.g. camera_fail_content_container before
    // retry_button.
    missingId: {
      id = R.id.camera_fail_content_container;
      LinearLayout cameraFailContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraFailContentContainer == null) {
        break missingId;
      }

      id = R.id.camera_progress_content_container;
      LinearLayout cameraProgressContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressContentContainer == null) {
        break missingId;
      }

      // The root is both the container and this field, so there is no lookup and no change to id.
      // A failure after this point still reports a child id.
      LinearLayout cameraProgressPanel = (LinearLayout) rootView;

      id = R.id.cancel_fail_button;
      RPButton cancelFailButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelFailButton == null) {
        break missingId;
      }

      id = R.id.cancel_progress_button;
      RPButton cancelProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelProgressButton == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      RPButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root was already cast at the cameraProgressPanel step, so this cast cannot fail here.
      // A root that is not a LinearLayout throws ClassCastException there, before the later
      // lookups run.
      return new CameraProgressPanelBinding((LinearLayout) rootView, cameraFailContentContainer,
          cameraProgressContentContainer, cameraProgressPanel, cancelFailButton,
          cancelProgressButton, errorTitle, progressBar, progressText, retryButton);
    }
    // id holds the value from the lookup that broke out, and getResourceName gives its full name.
    // An id unknown to the resources would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
