package com.microblink;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * This class is the result of the edge detection image processing pipeline. It stores the edges and resultant bitmap.
 */
public final class EdgeResult implements RecognizerResult {

    private final Bitmap resultBitmap;
    private final EdgeDetection edgeDetection;
    private final StatsResults statsResults;

    public EdgeResult(@NonNull Bitmap resultBitmap,
                      @NonNull EdgeDetection edgeDetection,
                      @NonNull StatsResults statsResults) {
        this.resultBitmap = resultBitmap;
        this.edgeDetection = edgeDetection;
        this.statsResults = statsResults;
    }

    /**
     * Get the final edge detection points of the bitmap.
     *
     * @return edge detection points based on the resolution of the bitmap.
     */
    public final EdgeDetection edgeDetection() {
        return edgeDetection;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes; null fields count as equal only to null.
        if (o == null || getClass() != o.getClass()) return false;

        EdgeResult that = (EdgeResult) o;

        if (resultBitmap != null ? !resultBitmap.equals(that.resultBitmap) : that.resultBitmap != null)
            return false;
        if (edgeDetection != null ? !edgeDetection.equals(that.edgeDetection) : that.edgeDetection != null)
            return false;
        return statsResults != null ? statsResults.equals(that.statsResults) : that.statsResults == null;

    }

    /**
     * Hashes the same three fields that equals compares, with a null field contributing 0, so
     * equal results always hash the same.
     */
    @Override
    public final int hashCode() {
        int result = resultBitmap != null ? resultBitmap.hashCode() : 0;
        result = 31 * result + (edgeDetection != null ? edgeDetection.hashCode() : 0);
        result = 31 * result + (statsResults != null ? statsResults.hashCode() : 0);
        return result;
    }

    /**
     * The result bitmap.
     *
     * @return result bitmap.
     */
    public final Bitmap resultBitmap() {
        return resultBitmap;
    }

    public final StatsResults stats() {
        return statsResults;
    }

    @Override
    public final String toString() {
        return "EdgeResult{" +
                "resultBitmap=" + resultBitmap +
                ", edgeDetection=" + edgeDetection +
                ", statsResults=" + statsResults +
                '}';
    }

}
