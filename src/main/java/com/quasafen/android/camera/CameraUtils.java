/*
 * Picks camera sizes. selectPictureSize chooses a capture size with more than 1000 pixels on each
 * side, below an area limit and near a target aspect ratio. getBestPreviewSize chooses a preview
 * size whose landscape aspect ratio is close to the screen's. Both sort candidates largest first,
 * so the first acceptable entry is the largest one. Each falls back to a default when nothing
 * fits.
 */
package com.quasafen.android.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A set of utilities to help select camera configuration options
 */
public class CameraUtils {

  /**
   * Sorts the caller's list in place. Returns null only when the list is null or empty, and
   * otherwise always returns a size.
   */
  public static Camera.Size selectPictureSize(List<Camera.Size>
                                                      supportedSizes,
                                              float
                                                      desiredAspectRatio,
                                              int desiredAreaInPixels ) {
    Camera.Size bestSize = null;

    if (supportedSizes == null || supportedSizes.size() == 0) {
      return bestSize;
    }
    float currentBestAspectRatioDiff = Float.MAX_VALUE;

    // Sort the supported sizes, largest first
    Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
      public int compare(Camera.Size lhs, Camera.Size rhs) {
        // Orders by the sum of width and height, descending. For example, 1920x1080 (sum 3000)
        // comes before 1600x1200 (sum 2800).
        return (rhs.width - lhs.width) + (rhs.height - lhs.height);
      }
    });

    // Only use sizes larger than maxImageWidth x maxImageHeight and smaller
    // than the desired area
    int maxImageWidth = 1000;
    int maxImageHeight = 1000;
    for (Camera.Size previewSize : supportedSizes) {
      // A size qualifies only if both sides exceed 1000 and its area is below desiredAreaInPixels.
      if (previewSize.width > maxImageWidth && previewSize.height >
              maxImageHeight & previewSize.width * previewSize.height <
              desiredAreaInPixels) {
        float previewAspectRatio = (float) previewSize.width / (float)
                previewSize.height;
        // Example with a target of 1.333 and a limit of 3,000,000: 1920x1080 gives diff 0.444 and
        // is kept as best so far. 1600x1200 gives 0 and is taken at once.
        float diff = Math.abs(previewAspectRatio - desiredAspectRatio);
        // We allow some leeway in the camera aspect ratio.
        if (diff <= 0.15) {
          bestSize = previewSize;
          Timber.tag("CameraUtils").i("Selected picture size: " +
                  previewSize.width + "x" + previewSize.height);
          break;
        }
        // A strict less-than, so on equal differences the larger size, seen first, is kept.
        if (diff < currentBestAspectRatioDiff) {
          currentBestAspectRatioDiff = diff;
          bestSize = previewSize;
        }
      }
    }

    // Select the largest supported size.
    if (bestSize == null) {
      // The largest size by width plus height, even if it breaks the area or side limits.
      bestSize = supportedSizes.get(0);
    }

    return bestSize;
  }

  public static Point getBestPreviewSize(Camera.Parameters parameters,
                                         Point screenSize) {
    // Swaps the caller's Point in place so that x is the long side, matching landscape preview
    // sizes.
    if (screenSize.x < screenSize.y) {
      int temp = screenSize.x;
      screenSize.x = screenSize.y;
      screenSize.y = temp;
    }

    Timber.tag("CameraUtils").i("Screen size: " + screenSize.x + "x" +
            screenSize.y + " \taspect ratio: " + (double) screenSize.x /
            screenSize.y);

    List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
    if (previewSizes == null) {
      Timber.tag("CameraUtils").w("Device returned no supported preview sizes; " +
              "using default");
      // With no list reported, the camera's current preview size is used.
      Camera.Size defaultSize = parameters.getPreviewSize();
      return new Point(defaultSize.width, defaultSize.height);

    }

    // Sort by size, descending
    List<Camera.Size> supportedPreviewSizes = new
            ArrayList<Camera
            .Size>(previewSizes);
    // Sorts a copy by pixel area, descending, so the parameters' own list keeps its order and the
    // first survivor of the filter is the largest.
    Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
      public int compare(Camera.Size a, Camera.Size b) {
        int aPixels = a.height * a.width;
        int bPixels = b.height * b.width;
        if (bPixels < aPixels) {
          return -1;
        }
        if (bPixels > aPixels) {
          return 1;
        }
        return 0;
      }
    });

    // The size list is built only when INFO logging is enabled for this tag.
    if (Log.isLoggable("CameraUtils", Log.INFO)) {
      StringBuilder previewsString = new StringBuilder();
      for (Camera.Size size : supportedPreviewSizes) {
        previewsString.append(size.width).append('x')
                .append(size.height).append(' ');
      }
      Timber.tag("CameraUtils").i("Supported preview sizes: " + previewsString);
    }

    double screenAspectRatio = (double) screenSize.x / (double) screenSize.y;
    // Remove sizes that are unsuitable
    Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
    while (it.hasNext()) {
      Camera.Size supportedPreviewSize = it.next();
      int realWidth = supportedPreviewSize.width;
      int realHeight = supportedPreviewSize.height;
      // 153600 is 320 times 480. Any smaller preview is dropped.
      if (realWidth * realHeight < 153600) { // Min 320x480
        it.remove();
        continue;
      }

      // Portrait candidates are flipped to landscape before comparison, because the screen size
      // was made landscape above.
      boolean isCandidatePortrait = realWidth < realHeight;
      int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
      int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
      double aspectRatio = (double) maybeFlippedWidth / (double)
              maybeFlippedHeight;
      // Example with a 1920x1080 screen (ratio 1.778): 1280x960 has ratio 1.333 and distortion
      // 0.444, so it is removed. 1280x720 has ratio 1.778 and is kept.
      double distortion = Math.abs(aspectRatio - screenAspectRatio);
      Timber.tag("CameraUtils").i(
              "   test resolution: " + maybeFlippedWidth + "x" +
                      maybeFlippedHeight + "\taspect ratio: " + aspectRatio + " \taspectDiff: " +
                      distortion);

      if (distortion > 0.15) {
        it.remove();
        continue;
      }

      // An exact screen-size match returns immediately with the unflipped dimensions, and later
      // entries are not examined.
      if (maybeFlippedWidth == screenSize.x && maybeFlippedHeight ==
              screenSize.y) {
        Point exactPoint = new Point(realWidth, realHeight);
        Timber.tag("CameraUtils").i("Found preview size exactly matching " +
                "screen size: " + exactPoint);
        return exactPoint;
      }
    }


    // If no exact match, use largest preview size.
    if (!supportedPreviewSizes.isEmpty()) {
      // The largest remaining size, since the list is sorted by area and unsuitable entries were
      // removed.
      Camera.Size largestPreview = supportedPreviewSizes.get(0);
      Point largestSize = new Point(largestPreview.width, largestPreview
              .height);
      Timber.tag("CameraUtils").i("Using largest suitable preview size: " +
              largestSize);
      return largestSize;
    }

    // If there is nothing at all suitable, return current preview size.
    Camera.Size defaultPreview = parameters.getPreviewSize();
    Point defaultSize = new Point(defaultPreview.width, defaultPreview.height);
    Timber.tag("CameraUtils").i("No suitable preview sizes, using default: " +
            defaultSize);

    return defaultSize;
  }
}
