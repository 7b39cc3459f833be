/*
 * Static helpers for camera bitmaps. They copy a bitmap with its own pixel config, test whether a
 * frame width falls in a high-resolution band, and rotate an image to match the camera
 * orientation. A failed rotation is logged, and the input bitmap is returned unchanged.
 */
package com.microblink.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.microblink.CameraOrientation;

public final class BitmapUtils {

    public static final int DEFAULT_RESOLUTION = 720;

    /**
     * Widths above this value are treated as high resolution by {@link #isHighResFrame(int)}.
     */
    private static final int MIN_HIGH_RESOLUTION_WIDTH = 720;

    /**
     * Maximum width for which {@link #isHighResFrame(int)} will return true.
     */
    private static final int MAX_HIGH_RESOLUTION_WIDTH = 1080;

    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
        // prevent instantiation of utility class
    }

    public static Bitmap copy(Bitmap bitmapToCopy, boolean mutate) {
        Validate.notNull(bitmapToCopy, "bitmap");
        return bitmapToCopy.copy(bitmapToCopy.getConfig(), mutate);
    }

    public static boolean isHighResFrame(int frameWidth) {
        // True only for widths above 720 and up to 1080 inclusive: 720 gives false, 1080 gives
        // true and 1280 gives false.
        return MIN_HIGH_RESOLUTION_WIDTH < frameWidth && frameWidth <= MAX_HIGH_RESOLUTION_WIDTH;
    }

    public static Bitmap orientate(@NonNull Bitmap image, @NonNull CameraOrientation orientation, int additionalRotation) {
        try {
            if (!image.isRecycled()) {
                Matrix matrix = new Matrix();
                // The extra rotation is added to the orientation's own angle, so LANDSCAPE_RIGHT
                // with 90 gives 360. Orientations without a case add nothing.
                float rotation = (float)additionalRotation;
                switch (orientation) {
                    case ORIENTATION_LANDSCAPE_LEFT:
                        rotation += 90.f;
                        break;
                    case ORIENTATION_PORTRAIT_UPSIDE_DOWN:
                        rotation += 180.f;
                        break;
                    case ORIENTATION_LANDSCAPE_RIGHT:
                        rotation += 270.f;
                        break;
                }
                matrix.postRotate(rotation);
                // Filtering is on, so the rotated pixels are smoothed. A recycled image skips this
                // step and is returned as it is.
                return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return image;
    }
}
