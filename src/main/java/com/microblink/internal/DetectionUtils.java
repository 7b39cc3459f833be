package com.microblink.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.EdgeDetection;
import com.microblink.EdgeResult;
import com.microblink.NativeLibraryLoader;
import com.microblink.StatsResults;

public final class DetectionUtils {

    private static final String TAG = "DetectionUtils";

    static {
        NativeLibraryLoader.loadNativeLibrary();
    }

    private DetectionUtils() {
        // prevent instantiation
    }

    /**
     * Returns null when detection yields nothing or throws; the stats time only the native
     * detection, not the crop.
     */
    @Nullable
    public static EdgeResult findEdges(@NonNull Bitmap image) {
        StatsResults stats = new StatsResults();
        stats.start();
        EdgeDetection detection;
        try {
            detection = DetectionUtils.detectEdges(image);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            detection = null;
        }
        stats.end();
        if (detection != null) {
            Rect rect = DetectionUtils.edgesToRect(detection, image);
            Bitmap encropped = Bitmap.createBitmap(image, rect.left, rect.top, rect.right, rect.bottom);
            return new EdgeResult(encropped, detection, stats);
        }
        return null;
    }

    /**
     * right and bottom receive the detection's width and height, not edge coordinates, clamped to
     * what the bitmap has right of x and below y; e.g. width 900 from x 100 on an 800-wide bitmap
     * gives 700. findEdges passes them to createBitmap as width and height.
     */
    public static Rect edgesToRect(@NonNull EdgeDetection edges, @NonNull Bitmap bitmap) {
        Rect rect = new Rect();
        rect.top = (int)edges.y;
        rect.left = (int)edges.x;
        rect.bottom = (int)edges.height;
        rect.right = (int)edges.width;
        if (rect.right > bitmap.getWidth() - rect.left) rect.right = bitmap.getWidth() - rect.left;
        if (rect.bottom > bitmap.getHeight() - rect.top) rect.bottom = bitmap.getHeight() - rect.top;
        return rect;
    }

    public static native EdgeDetection detectEdges(@NonNull Bitmap image);
}
