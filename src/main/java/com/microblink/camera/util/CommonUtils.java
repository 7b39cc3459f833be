package com.microblink.camera.util;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * An utility class that contains methods and constants commonly used by the Camera API.
 */
public final class CommonUtils {

    /**
     * Clamps the provided {@linkplain RectF} to {@code (0, 0, 1, 1)}.
     *
     * @param rect (normalized)
     */
    public static final void clampToUnitRect(RectF rect) {
        // Each edge is clamped on its own, so a rect with left greater than right stays inverted
        // after clamping.
        if (rect.left < 0f) {
            rect.left = 0f;
        }
        if (rect.left > 1f) {
            rect.left = 1f;
        }
        if (rect.top < 0f) {
            rect.top = 0f;
        }
        if (rect.top > 1f) {
            rect.top = 1f;
        }
        if (rect.right < 0f) {
            rect.right = 0f;
        }
        if (rect.right > 1f) {
            rect.right = 1f;
        }
        if (rect.bottom < 0f) {
            rect.bottom = 0f;
        }
        if (rect.bottom > 1f) {
            rect.bottom = 1f;
        }
    }

    /**
     * Converts point coordinates to absolute coordinates
     *
     * @param point   point specified in normalized coordinates
     * @param scaleX  width
     * @param scaleY  height
     */
    public static final void absolutizePointCoordinate(float[] point, float scaleX, float scaleY) {
        // Modifies the array in place and reads only indices 0 and 1, so it needs at least two
        // elements.
        point[0] *= scaleX;
        point[1] *= scaleY;
    }

    /**
     * Converts point coordinates to relative coordinates.
     *
     * @param point   point specified in absolute coordinates
     * @param scaleX  width
     * @param scaleY  height
     */
    public static final void relativizePointCoordinate(float[] point, float scaleX, float scaleY) {
        // Float division, so a zero scale gives infinity or NaN rather than an exception.
        point[0] /= scaleX;
        point[1] /= scaleY;
    }

    /**
     * Returns {@code true} if host orientation is portrait, {@code false} otherwise.
     *
     * @param context the Activity or Application context
     */
    public static boolean hostOrientationIsPortrait(Context context) {
        // calculate host orientation
        Context appContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // A square display, with equal width and height, counts as landscape.
        return displayMetrics.widthPixels < displayMetrics.heightPixels;
    }

    /**
     * Converts the provided coordinate point from given display rotation to point relative to origin of landscape right rotation
     *
     * @param point               normalized point with coordinates relative to specified screen rotation
     * @param angle               display rotation
     * @param cameraViewWidth     the width of camera view
     * @param cameraViewHeight    the height of camera view
     */
    public static final void landscapeRightPointToPoint(final float[] point, final int angle, final float cameraViewWidth, final float cameraViewHeight) {
        // The subtractions use cameraViewWidth and cameraViewHeight directly, so the point must be
        // in the same units as those sizes. Any angle other than 0, 1, 8 or 9 leaves the point
        // unchanged. For each angle this undoes pointToLandscapeRightPoint.
        float coordinate;
        switch (angle) {
            case 0:
                // no rotation needed
                break;

            // Example with width 100: (10, 20) becomes (80, 10).
            case 1:
                // rotate 90 deg CCW - swap axes and invert X axis
                coordinate = cameraViewWidth - point[1];
                point[1] = point[0];
                point[0] = coordinate;
                break;

            case 8: // inverted landscape - no rotation needed - invert both X and Y axis
                point[0] = cameraViewWidth - point[0];
                point[1] = cameraViewHeight - point[1];
                break;

            case 9:
                // rotate 90 deg CCW - swap axes and invert Y axis
                coordinate = point[1];
                point[1] = cameraViewHeight - point[0];
                point[0] = coordinate;
        }
    }

    /**
     * Converts the provided coordinate point from landscape right origin to point relative to specified screen rotation
     *
     * @param point               input point with coordinates relative to landscape right orientation
     * @param angle               target display rotation
     * @param cameraViewWidth     the width of camera view
     * @param cameraViewHeight    the height of camera view
     */
    public static final void pointToLandscapeRightPoint(final float[] point, final int angle, final float cameraViewWidth, final float cameraViewHeight) {
        // Undoes landscapeRightPointToPoint for the same angle and sizes. Other angles leave the
        // point unchanged.
        float coordinate;

        switch (angle) {
            case 0:
                // no rotation needed
                break;

            // Example with width 100: (80, 10) maps back to (10, 20).
            case 1:
                // rotate 90 deg CCW - swap axes and invert Y axis
                coordinate = point[1];
                point[1] = cameraViewWidth - point[0];
                point[0] = coordinate;
                break;

            case 8: // inverted landscape - no rotation needed - invert both X and Y axis
                point[0] = cameraViewWidth - point[0];
                point[1] = cameraViewHeight - point[1];
                break;

            // Example with height 50: (30, 10) becomes (40, 30), and case 9 of
            // landscapeRightPointToPoint maps (40, 30) back to (30, 10).
            case 9:
                // rotate 90 deg CCW - swap axes and invert Y axis
                coordinate = point[0];
                point[0] = cameraViewHeight - point[1];
                point[1] = coordinate;
                break;
        }
    }
}
