/*
 * Binds the camera layout, exposing twenty child views under a RelativeLayout root: image buttons,
 * text labels and bubbles, a recycler list, an image view and layout containers. inflate builds
 * the tree from the layout resource and passes the root to bind, which resolves every child by ID
 * in a fixed order and constructs the binding only if all twenty are found. Because the
 * constructor is private and only called from bind, every public field of an instance refers to a
 * view inside the tree returned by getRoot. The fields are final, so a new tree needs a new
 * binding through inflate or bind.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.CameraButtonLayout;
import com.quasafen.android.widget.CustomRecyclerView;
import com.quasafen.android.widget.FontTextView;
import com.quasafen.android.widget.FullWidthImageView;
import com.quasafen.android.widget.RPImageButton;

public final class CameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under camera_buttons_container and held as a RelativeLayout, so the layout must use
   * that class or a subclass for this ID.
   */
  @NonNull
  public final RelativeLayout cameraButtonsContainer;

  /**
   * Found under camera_lign_up_instruction as a FontTextView, the class shared by all label and
   * bubble fields of this binding.
   */
  @NonNull
  public final FontTextView cameraLignUpInstruction;

  /**
   * A LinearLayout under camera_preview_swipe_instruction; its label is bound separately as
   * cameraPreviewSwipeInstructionLabel, and both IDs must be present because each lookup searches
   * the whole tree below the root.
   */
  @NonNull
  public final LinearLayout cameraPreviewSwipeInstruction;

  @NonNull
  public final FontTextView cameraPreviewSwipeInstructionLabel;

  @NonNull
  public final FontTextView cameraTemplateLabelLeft;

  @NonNull
  public final FontTextView cameraTemplateLabelRight;

  @NonNull
  public final FontTextView cameraTemplateLabelTop;

  @NonNull
  public final FontTextView cancelBubble;

  /**
   * One of six RPImageButton fields (cancel, confirm, flash, info, photo and snap-again); each has
   * its own ID, and any one missing aborts bind.
   */
  @NonNull
  public final RPImageButton cancelButton;

  /**
   * Typed as CameraButtonLayout, so the view under check_photo_buttons_container must be that
   * class, unlike the RelativeLayout used for camera_buttons_container.
   */
  @NonNull
  public final CameraButtonLayout checkPhotoButtonsContainer;

  @NonNull
  public final FontTextView confirmBubble;

  @NonNull
  public final RPImageButton confirmButton;

  @NonNull
  public final RPImageButton flashButton;

  @NonNull
  public final RPImageButton infoButton;

  @NonNull
  public final RPImageButton photoButton;

  /**
   * Held as CustomRecyclerView under receipt_preview_list; a view under that ID that is not a
   * CustomRecyclerView fails the typed lookup with ClassCastException.
   */
  @NonNull
  public final CustomRecyclerView receiptPreviewList;

  /**
   * A FullWidthImageView found under receipt_temolate_view, the ID spelling bind looks up.
   */
  @NonNull
  public final FullWidthImageView receiptTemolateView;

  @NonNull
  public final FontTextView snapAgainBubble;

  @NonNull
  public final RPImageButton snapAgainButton;

  /**
   * FrameLayout under surface_view_container, the last ID bind checks, so it is only reported
   * missing when all nineteen earlier lookups succeeded.
   */
  @NonNull
  public final FrameLayout surfaceViewContainer;

  /**
   * Private, so bind is the only way to create a binding, and every argument has already passed
   * its null check there.
   */
  private CameraBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cameraButtonsContainer,
      @NonNull FontTextView cameraLignUpInstruction,
      @NonNull LinearLayout cameraPreviewSwipeInstruction,
      @NonNull FontTextView cameraPreviewSwipeInstructionLabel,
      @NonNull FontTextView cameraTemplateLabelLeft,
      @NonNull FontTextView cameraTemplateLabelRight, @NonNull FontTextView cameraTemplateLabelTop,
      @NonNull FontTextView cancelBubble, @NonNull RPImageButton cancelButton,
      @NonNull CameraButtonLayout checkPhotoButtonsContainer,
      @NonNull FontTextView confirmBubble, @NonNull RPImageButton confirmButton,
      @NonNull RPImageButton flashButton, @NonNull RPImageButton infoButton,
      @NonNull RPImageButton photoButton, @NonNull CustomRecyclerView receiptPreviewList,
      @NonNull FullWidthImageView receiptTemolateView, @NonNull FontTextView snapAgainBubble,
      @NonNull RPImageButton snapAgainButton, @NonNull FrameLayout surfaceViewContainer) {
    this.rootView = rootView;
    this.cameraButtonsContainer = cameraButtonsContainer;
    this.cameraLignUpInstruction = cameraLignUpInstruction;
    this.cameraPreviewSwipeInstruction = cameraPreviewSwipeInstruction;
    this.cameraPreviewSwipeInstructionLabel = cameraPreviewSwipeInstructionLabel;
    this.cameraTemplateLabelLeft = cameraTemplateLabelLeft;
    this.cameraTemplateLabelRight = cameraTemplateLabelRight;
    this.cameraTemplateLabelTop = cameraTemplateLabelTop;
    this.cancelBubble = cancelBubble;
    this.cancelButton = cancelButton;
    this.checkPhotoButtonsContainer = checkPhotoButtonsContainer;
    this.confirmBubble = confirmBubble;
    this.confirmButton = confirmButton;
    this.flashButton = flashButton;
    this.infoButton = infoButton;
    this.photoButton = photoButton;
    this.receiptPreviewList = receiptPreviewList;
    this.receiptTemolateView = receiptTemolateView;
    this.snapAgainBubble = snapAgainBubble;
    this.snapAgainButton = snapAgainButton;
    this.surfaceViewContainer = surfaceViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // IDs are checked in this fixed order, from camera_buttons_container to
      // surface_view_container; with several views missing, only the first in this order appears
      // in the exception.
      id = R.id.camera_buttons_container;
      RelativeLayout cameraButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonsContainer == null) {
        break missingId;
      }

      id = R.id.camera_lign_up_instruction;
      FontTextView cameraLignUpInstruction = ViewBindings.findChildViewById(rootView, id);
      if (cameraLignUpInstruction == null) {
        break missingId;
      }

      id = R.id.camera_preview_swipe_instruction;
      LinearLayout cameraPreviewSwipeInstruction = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewSwipeInstruction == null) {
        break missingId;
      }

      id = R.id.camera_preview_swipe_instruction_label;
      FontTextView cameraPreviewSwipeInstructionLabel = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewSwipeInstructionLabel == null) {
        break missingId;
      }

      id = R.id.camera_template_label_left;
      FontTextView cameraTemplateLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (cameraTemplateLabelLeft == null) {
        break missingId;
      }

      id = R.id.camera_template_label_right;
      FontTextView cameraTemplateLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (cameraTemplateLabelRight == null) {
        break missingId;
      }

      id = R.id.camera_template_label_top;
      FontTextView cameraTemplateLabelTop = ViewBindings.findChildViewById(rootView, id);
      if (cameraTemplateLabelTop == null) {
        break missingId;
      }

      id = R.id.cancel_bubble;
      FontTextView cancelBubble = ViewBindings.findChildViewById(rootView, id);
      if (cancelBubble == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      RPImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.check_photo_buttons_container;
      // If check_photo_buttons_container holds a view that is not a CameraButtonLayout, this
      // assignment throws ClassCastException instead of breaking out to the missing-ID report.
      CameraButtonLayout checkPhotoButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkPhotoButtonsContainer == null) {
        break missingId;
      }

      id = R.id.confirm_bubble;
      FontTextView confirmBubble = ViewBindings.findChildViewById(rootView, id);
      if (confirmBubble == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      RPImageButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      RPImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      RPImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.photo_button;
      RPImageButton photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.receipt_preview_list;
      CustomRecyclerView receiptPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (receiptPreviewList == null) {
        break missingId;
      }

      id = R.id.receipt_temolate_view;
      FullWidthImageView receiptTemolateView = ViewBindings.findChildViewById(rootView, id);
      if (receiptTemolateView == null) {
        break missingId;
      }

      id = R.id.snap_again_bubble;
      FontTextView snapAgainBubble = ViewBindings.findChildViewById(rootView, id);
      if (snapAgainBubble == null) {
        break missingId;
      }

      id = R.id.snap_again_button;
      RPImageButton snapAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (snapAgainButton == null) {
        break missingId;
      }

      id = R.id.surface_view_container;
      FrameLayout surfaceViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast runs only after all twenty lookups succeed, so
      // a wrong root class is reported only once the children have been found.
      return new CameraBinding((RelativeLayout) rootView, cameraButtonsContainer,
          cameraLignUpInstruction, cameraPreviewSwipeInstruction, cameraPreviewSwipeInstructionLabel,
          cameraTemplateLabelLeft, cameraTemplateLabelRight, cameraTemplateLabelTop, cancelBubble,
          cancelButton, checkPhotoButtonsContainer, confirmBubble, confirmButton, flashButton,
          infoButton, photoButton, receiptPreviewList, receiptTemolateView, snapAgainBubble,
          snapAgainButton, surfaceViewContainer);
    }
    // Example: a layout missing only flash_button passes the first twelve lookups and leaves id at
    // flash_button's value, so the message ends in id/flash_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
