/*
 * Saves a captured camera frame to disk on a background thread and hands the saved file to the
 * recognizer callback. The bitmap is copied and named from the receipt id, its size, its blur
 * score and the frame characteristics in the scan options, then written under a captured-images
 * folder; any failure or cancellation yields no file and no callback.
 */
package com.microblink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.microblink.internal.BitmapUtils;
import com.microblink.internal.DiskUtils;
import com.microblink.internal.Logger;

import java.io.File;

/**
 * Asynchronous task that creates and returns picture taken with the device's camera.
 */
class ConfirmPictureTask extends AsyncTask<BitmapResult, Void, File> {

    private static final String CAPTURED_PREFIX = "captured";
    private static final String TAG = "ConfirmPictureTask";

    @NonNull
    private final CameraRecognizerCallback callback;
    @NonNull
    private final ScanOptions options;
    @NonNull
    private final String receiptId;
    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    /**
     * The application context is kept instead of the given one, so a long-running task does not
     * hold on to an activity.
     */
    ConfirmPictureTask(@NonNull Context context,
                       @NonNull String receiptId,
                       @NonNull ScanOptions scanOptions,
                       @NonNull CameraRecognizerCallback callback) {
        this.callback = callback;
        this.options = scanOptions;
        this.receiptId = receiptId;
        this.context = context.getApplicationContext();
    }

    @Override
    protected File doInBackground(BitmapResult... params) {
        try {
            if (isCancelled()) {
                // return right away if the task has been cancelled
                Logger.w(TAG, "thread has been cancelled.");
                return null;
            }

            // Only the first result is used; an empty argument array throws here and ends in the
            // catch with a null result.
            BitmapResult result = params[0]; // we take only the first recognition result

            Bitmap bitmap;
            // Picture results are saved from their high() bitmap rather than from the result
            // itself.
            if (result instanceof TakePictureResult) {
                bitmap = BitmapUtils.copy(((TakePictureResult) result).high(),
                        false);
            } else {
                bitmap = result.copy();
            }

            FrameCharacteristics frameCharacteristics = options.frameCharacteristics();
            String filename = DiskUtils.createName(receiptId + '_' + CAPTURED_PREFIX,
                    bitmap.getWidth(), bitmap.getHeight(),
                    result.blurScore(),
                    frameCharacteristics);
            return DiskUtils.writeToDisk(context, filename,
                    "/microblink/captured", bitmap, frameCharacteristics);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            // if any problems arise, return null
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // A null file means cancellation or a failure, so the callback is only told about
        // successful saves.
        if (file != null) {
            callback.onConfirmPicture(file);
        }
    }
}
