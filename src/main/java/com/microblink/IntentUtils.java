package com.microblink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Utility class for creating an {@link Intent} for the {@link CameraScanActivity}.
 */
public final class IntentUtils {

    /** Keys used as intent extras for {@link CameraScanActivity} activity. */

    public static final String DATA_EXTRA = "dataExtra";
    /**
     * The string values, not the constant names, are what travel in the intent; changing a value
     * needs the code that reads the extra changed too.
     */
    public static final String MEDIA_EXTRA = "mediaExtra";
    public static final String BUNDLE_EXTRA = "bundleExtra";
    public static final String FULL_SCREEN_EXTRA = "fullScreenExtra";
    public static final String KEEP_SCREEN_ON_EXTRA = "keepScreenOnExtra";
    public static final String SCAN_OPTIONS_EXTRA = "scanOptionsExtra";
    public static final String LICENSE_KEY_EXTRA = "licenseKeyExtra";
    public static final String BOTTOM_SCANNING_HINT_EXTRA = "bottomHintExtra";
    public static final String TOP_SCANNING_HINT_EXTRA = "topScanningHintExtra";
    public static final String TOP_SCANNED_HINT_EXTRA = "topScannedHintExtra";
    public static final String BOTTOM_SCANNED_HINT_EXTRA = "bottomScannedHintExtra";
    public static final String SCANNING_CANCEL_EXTRA = "scanningCancelExtra";
    public static final String SCANNED_CANCEL_EXTRA = "scannedCancelExtra";
    public static final String FINISH_SCANNED_EXTRA = "finishScannedExtra";
    public static final String MOVE_CLOSER_MESSAGE = "moveCloserMessage";
    public static final String CAMERA_RECOGNIZER_CALLBACK_EXTRA = "cameraRecognizerCallbackExtra";
    public static final String VIEW_PORT_EXTRA = "viewPortExtra";
    public static final String ENABLE_ENHANCED_AUTO_FOCUS_EXTRA = "enhancedAutoFocusExtra";
    public static final String ENABLE_ORIENTATION_CHANGE = "enableOrientationChangeExtra";

    /**
     * IntentUtils private constructor.
     */
    private IntentUtils() {
        // Throws even when reached through reflection, so this holder of static members never gets
        // an instance.
        throw new InstantiationError("IntentUtils constructor can't be called!");
    }

    /**
     * Creates a new {@link Intent} to start the {@link CameraScanActivity}.
     *
     * @param context     the context from which the returned {@link Intent} will be used
     * @param scanOptions {@link ScanOptions} that will be used to configure {@link CameraScanActivity}
     * @return new {@link Intent} instance to start the {@link CameraScanActivity}
     */
    public static Intent cameraScan(@NonNull final Context context,
                                    @NonNull final ScanOptions scanOptions) {
        // The options travel inside a nested Bundle: under SCAN_OPTIONS_EXTRA in the bundle, which
        // sits under BUNDLE_EXTRA in the intent. The activity has to unwrap both levels with these
        // same keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentUtils.SCAN_OPTIONS_EXTRA, scanOptions);
        return new Intent(context, CameraScanActivity.class)
                .putExtra(IntentUtils.BUNDLE_EXTRA, bundle);
    }

}
