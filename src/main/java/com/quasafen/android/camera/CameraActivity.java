/*
 * Runs the receipt capture screen. On creation it ends at once with a toast if the device reports
 * no usable camera. Otherwise it checks that the launch intent carries a card id and a punch id,
 * and places a capture fragment in the fragment container. That is the Blink photo fragment when
 * the preference and the receipt SDK allow it, or else the plain camera fragment, possibly covered
 * by instructions or a tutorial. Request errors of type IgnoredRequestError are dropped, and all
 * others go to the base activity.
 */
package com.quasafen.android.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import com.microblink.ReceiptSdk;
import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.net.IgnoredRequestError;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.tutorial.CameraTutorialFragment;
import com.quasafen.android.util.AppPreferences;

/**
 * Hosts the camera fragments used to capture receipt snaps.
 */
public class CameraActivity extends RPActivity {
  /**
   * The request code callers pair with this activity; nothing in this class reads it.
   */
  public static final int CAMERA_REQUEST_CODE = 1;

  /**
   * CARD_ID, PUNCH_ID and RETAKE_MODE are the extras that buildIntent writes and init reads.
   */
  public static final String CARD_ID = "CARD_ID";
  public static final String FILEPATH = "FILEPATH";
  public static final String PUNCH_ID = "PUNCH_ID";
  public static final String RETAKE_MODE = "RETAKE_MODE";
  public static final String SCAN_RESULTS = "SCAN_RESULTS";
  public static final String SNAP_COUNT = "SNAP_COUNT";

  /**
   * Always writes both extras that validateIntent requires, so an intent built here passes that
   * check.
   */
  public static Intent buildIntent(int id, int punchId, boolean retakeMode,
                                   Context context) {
    Intent intent = new Intent(context, CameraActivity.class);
    intent.putExtra(CARD_ID, id);
    intent.putExtra(PUNCH_ID, punchId);
    intent.putExtra(RETAKE_MODE, retakeMode);
    return intent;
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Finishing and returning here keeps init from creating fragments that would need a camera.
    if (!hasCamera()) {
      showToast(R.string.err_no_camera_feature);
      finish();
      return;
    }
    init();
  }

  private Intent validateIntent() {
    Intent intent = getIntent();
    // Only presence is checked here; init's Integer.MIN_VALUE defaults still apply if an extra is
    // stored as a non-int type.
    if (!intent.hasExtra(CARD_ID)) {
      throw new IllegalStateException("Intent doesn't have int param CARD_ID");
    }
    if (!intent.hasExtra(PUNCH_ID)) {
      throw new IllegalStateException("Intent doesn't have int param PUNCH_ID");
    }
    return intent;
  }

  /**
   * Create the camera fragment or the instructions, depending on what's
   * appropriate
   */
  private void init() {
    Intent intent = validateIntent();
    int cardId = intent.getIntExtra(CARD_ID, Integer.MIN_VALUE);
    int punchId = intent.getIntExtra(PUNCH_ID, Integer.MIN_VALUE);
    boolean retakeMode = intent.getBooleanExtra(RETAKE_MODE, false);
    // After recreation the fragment manager restores the existing fragment, so a non-null result
    // skips adding a second one.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
      AppPreferences appPreferences = getPreferences();
      // All three checks must pass for the Blink fragment, for example when the preference is on
      // but the SDK is not initialized, the plain CameraFragment is used.
      if (getPreferences().isBlinkCameraEnabled()
              && ReceiptSdk.isRecognizerSupported(this)
              && ReceiptSdk.isInitialized()) {
        openFragment(BlinkPhotoFragment.newInstance(cardId, punchId,
                retakeMode), false);
      } else {
        openFragment(CameraFragment.newInstance(cardId, punchId, retakeMode),
                false);
        // Instructions or the tutorial are stacked only over the plain camera fragment, and are
        // opened with true where the camera fragment used false.
        if (appPreferences.shouldShowCameraInstructions()) {
          // Show the camera instructions / tutorial
          if (CameraFragment.tutorialMode) {
            // The tutorial goes into CONTAINER_OVERLAY instead of the default container.
            openFragment(CameraTutorialFragment.newInstance(false), true, false, CONTAINER_OVERLAY);
          } else {
            openFragment(CameraInstructionsFragment.newInstance(), true);
          }
        }
      }

      // Don't show the instructions again
      appPreferences.setShowCameraInstructions(false);
    }
  }

  /**
   * Check if this device has a camera
   */
  boolean hasCamera() {
    int numCameras = Camera.getNumberOfCameras();
    // Check the camera-related features
    PackageManager packageManager = getPackageManager();

    // A feature flag alone is not enough: if getNumberOfCameras returns 0, the result is false.
    return (packageManager.hasSystemFeature(PackageManager
            .FEATURE_CAMERA_ANY) ||
            packageManager.hasSystemFeature(PackageManager
                            .FEATURE_CAMERA_FRONT) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            && numCameras > 0;
  }

  @Override
  public <T> boolean onRequestError(RequestResult<?>
                                            requestResult, RequestCallback<T>
                                            requestCallback) {
    // Returns false for ignored errors without passing them to the base handler.
    if (requestResult.getError() instanceof IgnoredRequestError) {
      return false;
    }
    return super.onRequestError(requestResult, requestCallback);
  }
}
