/*
 * A BlinkPhotoFragment that retakes a single snap. Its arguments carry two paths: the current
 * path, where the new snap is written through newSnapFilePath, and the previous path, whose image
 * is shown as a half-transparent overlay. Before a snap is saved, snapPaths is cleared so that
 * only the new snap counts. When recognition finishes, the fragment pops the back stack, enables
 * capture again and hides the progress bar.
 */
package com.quasafen.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.microblink.Media;
import com.microblink.ScanResults;
import com.quasafen.android.R;
import timber.log.Timber;

public class RetakePhotoFragment extends BlinkPhotoFragment {

  // Variables
  // =========

  // Argument Keys
  private static final String CURRENT_PHOTO_PATH = "current_photo_path";
  /**
   * These keys are used only by newInstance and the two argument getters.
   */
  private static final String PREVIOUS_PHOTO_PATH = "previous_photo_path";

  public static RetakePhotoFragment newInstance(String newPhotoFilePath,
                                                String previousPhotoFilePath) {
    Bundle args = new Bundle();
    args.putString(CURRENT_PHOTO_PATH, newPhotoFilePath);
    args.putString(PREVIOUS_PHOTO_PATH, previousPhotoFilePath);

    RetakePhotoFragment fragment = new RetakePhotoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  // Initialization & Lifecycle
  // ==========================

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Timber.tag("BlinkRetakePhotoFrag").d("onViewCreated");

    // Hide capture UI
    mDoneButton.setVisibility(View.INVISIBLE);
    // The done and cancel buttons stay invisible while retaking.
    mCancelButton.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onLayoutReady() {
    super.onLayoutReady();
    createGrayscaleMatrix();
  }

  private void createGrayscaleMatrix() {
    // Show the previous snap as a translucent overlay.
    if (chooseCameraPictureSize() != null) {
      // Decodes the previous photo and shows it shifted by slideDistance at half opacity, with the
      // dashed line moved by the same amount.
      lastSnapBitmap = BitmapFactory.decodeFile(chooseCameraPictureSize());
      mLatestSnapView.setImageBitmap(lastSnapBitmap);
      mLatestSnapView.setTranslationY(slideDistance);
      mLatestSnapView.setAlpha(0.5f);
      mDashedLine.setTranslationY(slideDistance);
      mDashedLine.setVisibility(View.VISIBLE);
    }
  }

  // Capture
  // =======

  @Override
  protected boolean hasSnaps() {
    // True whenever a previous path was passed, whatever snapPaths holds.
    return (chooseCameraPictureSize() != null);
  }

  @Override
  protected void saveSnap(Bitmap photoBitmap) {
    // The clear must run before super.saveSnap, so that the list holds only the new snap
    // afterwards.
    prepareSnapReplacement();
    super.saveSnap(photoBitmap);
  }

  // Recognition
  // ===========

  @Override
  public void onPictureConfirmed() {
    Timber.tag("BlinkRetakePhotoFrag").d("onPictureConfirmed");
    // Does not call the base implementation. It only tells the recognizer view that scanning is
    // finished.
    initRecognizer();
  }

  private void initRecognizer() {
    mRecognizerView.finishedScanning();
  }

  // Blink Recognizer Callbacks
  // ==========================

  @Override
  public void onRecognizerDone(ScanResults scanResults, Media media) {
    Timber.d("onRecognizerDone: %s", scanResults.toString());

    // Make sure that the Activity still exist.
    if (getActivity() == null)
      return;

    // Each early return here leaves the fragment on screen and skips the back stack pop.
    if (snapPaths.size() <= 0) {
      return;
    }

    // Ensure that the fragment has been added, or getFragmentManager() will be
    // null.
    if (getFragmentManager() == null) {
      return;
    }

    // Through the override below, this pops the back stack. Capture is then re-enabled and the
    // progress bar hidden.
    confirmCancel();

    // Allow user to take additional snap.
    enableCapture();

    hideProgressBar();
  }

  @Override
  protected void confirmCancel() {
    // Relies on the fragment being added, which onRecognizerDone checks before calling it.
    getFragmentManager().popBackStack();
  }

  // Getters & Setters
  // =================

  public String chooseCameraPictureSize() {
    // Returns the previous photo path, not a picture size.
    return getArguments().getString(PREVIOUS_PHOTO_PATH);
  }

  /**
   * The new snap replaces the one being retaken, so only it counts as taken.
   */
  private void prepareSnapReplacement() {
    snapPaths.clear();
  }

  public String getCurrentPhotoPath() {
    return getArguments().getString(CURRENT_PHOTO_PATH);
  }

  @Override
  protected String newSnapFilePath() {
    // The new snap is written to the current photo path from the arguments.
    return getCurrentPhotoPath();
  }

  @Override
  public int getTitleRes() {
    return R.string.retake_snap;
  }

}
