/*
 * Wires the views of a BlinkPhotoFragment layout into the fragment's fields and clears them again.
 * bind looks up each required view by its resource id in the given source and assigns it to the
 * matching field, casting it to the field's declared type where that type is narrower than View.
 * unbind nulls the same sixteen fields, so the fragment keeps no reference to the views
 * afterwards. bind must run before the fragment touches any of these fields, and both methods
 * cover the same set, so a new field has to be added to both.
 */
package com.quasafen.android.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.quasafen.android.R;

public class BlinkPhotoFragment$$ViewBinder<T extends BlinkPhotoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string passed with each lookup names the field being filled and is used in the
   * failure message; a required lookup fails instead of yielding null when the id is not in the
   * source, so one missing view stops the whole binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recognizer, "field 'mRecognizerView'");
    target.mRecognizerView = finder.castView(view, R.id.recognizer, "field 'mRecognizerView'");
    view = finder.findRequiredView(source, R.id.blink_cancel_button, "field 'mCancelButton'");
    // Fields declared as plain View (cancel, done and the two dashed lines) take the found view
    // directly with no cast.
    target.mCancelButton = view;
    view = finder.findRequiredView(source, R.id.blink_photo_button, "field 'mPhotoButton'");
    target.mPhotoButton = finder.castView(view, R.id.blink_photo_button, "field 'mPhotoButton'");
    view = finder.findRequiredView(source, R.id.blink_done_button, "field 'mDoneButton'");
    target.mDoneButton = view;
    view = finder.findRequiredView(source, R.id.blink_flash_button, "field 'mFlashButton'");
    target.mFlashButton = finder.castView(view, R.id.blink_flash_button, "field 'mFlashButton'");
    view = finder.findRequiredView(source, R.id.blink_info_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.blink_info_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.blink_dynamic_viewport, "field 'mDynamicViewPort'");
    target.mDynamicViewPort = finder.castView(view, R.id.blink_dynamic_viewport, "field 'mDynamicViewPort'");
    view = finder.findRequiredView(source, R.id.blink_latest_snap, "field 'mLatestSnapView'");
    target.mLatestSnapView = finder.castView(view, R.id.blink_latest_snap, "field 'mLatestSnapView'");
    view = finder.findRequiredView(source, R.id.blink_before_latest_snap, "field 'mBeforeLatestSnapView'");
    target.mBeforeLatestSnapView = finder.castView(view, R.id.blink_before_latest_snap, "field 'mBeforeLatestSnapView'");
    view = finder.findRequiredView(source, R.id.blink_dashed_line, "field 'mDashedLine'");
    target.mDashedLine = view;
    view = finder.findRequiredView(source, R.id.blink_second_dashed_line, "field 'mSecondDashedLine'");
    target.mSecondDashedLine = view;
    view = finder.findRequiredView(source, R.id.blink_info_popup, "field 'mInfoPopup'");
    target.mInfoPopup = finder.castView(view, R.id.blink_info_popup, "field 'mInfoPopup'");
    view = finder.findRequiredView(source, R.id.blink_long_snap_popup, "field 'mLongSnapPopup'");
    target.mLongSnapPopup = finder.castView(view, R.id.blink_long_snap_popup, "field 'mLongSnapPopup'");
    view = finder.findRequiredView(source, R.id.blink_more_snaps_popup, "field 'mMoreSnapsPopup'");
    target.mMoreSnapsPopup = finder.castView(view, R.id.blink_more_snaps_popup, "field 'mMoreSnapsPopup'");
    view = finder.findRequiredView(source, R.id.blink_overlap_popup, "field 'mOverlapPopup'");
    target.mOverlapPopup = finder.castView(view, R.id.blink_overlap_popup, "field 'mOverlapPopup'");
    view = finder.findRequiredView(source, R.id.blink_max_snaps_popup, "field 'mMaxSnapsPopup'");
    target.mMaxSnapsPopup = finder.castView(view, R.id.blink_max_snaps_popup, "field 'mMaxSnapsPopup'");
  }

  /**
   * Nulls every field set in bind, in the same order, so the fragment no longer holds views that
   * belong to a discarded layout.
   */
  @Override public void unbind(T target) {
    target.mRecognizerView = null;
    target.mCancelButton = null;
    target.mPhotoButton = null;
    target.mDoneButton = null;
    target.mFlashButton = null;
    target.mInfoButton = null;
    target.mDynamicViewPort = null;
    target.mLatestSnapView = null;
    target.mBeforeLatestSnapView = null;
    target.mDashedLine = null;
    target.mSecondDashedLine = null;
    target.mInfoPopup = null;
    target.mLongSnapPopup = null;
    target.mMoreSnapsPopup = null;
    target.mOverlapPopup = null;
    target.mMaxSnapsPopup = null;
  }
}
