/*
 * ButterKnife binder that fills BlinkPhotoPreviewFragment's view fields from its inflated layout
 * and clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description when the view is absent, then casts the view to the field's type. unbind sets
 * every bound field back to null so the fragment holds no views after they are released.
 */
package com.quasafen.android.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quasafen.android.R;
import com.quasafen.android.widget.BlinkPopupView;

public class BlinkPhotoPreviewFragment$$ViewBinder<T extends BlinkPhotoPreviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blink_preview_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.blink_preview_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.blink_preview_image_zoom, "field 'mZoomImageView'");
    target.mZoomImageView = finder.castView(view, R.id.blink_preview_image_zoom, "field 'mZoomImageView'");
    view = finder.findRequiredView(source, R.id.start_over_button, "field 'mStartOverButton'");
    target.mStartOverButton = finder.castView(view, R.id.start_over_button, "field 'mStartOverButton'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton'");
    // mSubmitButton is declared as a plain View, so it is stored without a cast.
    target.mSubmitButton = view;
    view = finder.findRequiredView(source, R.id.blink_single_snap_popup, "field 'mSingleSnapPopup'");
    target.mSingleSnapPopup = finder.castView(view, R.id.blink_single_snap_popup, "field 'mSingleSnapPopup'");
    view = finder.findRequiredView(source, R.id.blink_multiple_snaps_popup, "field 'mMultipleSnapsPopup'");
    target.mMultipleSnapsPopup = finder.castView(view, R.id.blink_multiple_snaps_popup, "field 'mMultipleSnapsPopup'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mZoomImageView = null;
    target.mStartOverButton = null;
    target.mSubmitButton = null;
    target.mSingleSnapPopup = null;
    target.mMultipleSnapsPopup = null;
  }
}
