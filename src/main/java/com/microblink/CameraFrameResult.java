package com.microblink;

import android.graphics.Bitmap;

/**
 * One camera frame: its bitmap, blur score, orientation, timing, id and, where known, the
 * receipt's edges and a 1080p copy.
 */
public class CameraFrameResult extends BitmapResult {

    private final int blurScore;
    private final Bitmap bitmap;
    private final CameraOrientation orientation;
    private final StatsResults stats;
    private final long frameId;
    private final EdgeDetection edgeDetection;
    private final Bitmap frame1080p;

    public CameraFrameResult(int blurScore, Bitmap bitmap, CameraOrientation orientation, StatsResults stats, long frameId,
                             EdgeDetection edgeDetection, Bitmap frame1080p) {
        this.blurScore = blurScore;
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.stats = stats;
        this.frameId = frameId;
        this.edgeDetection = edgeDetection;
        this.frame1080p = frame1080p;
    }

    public CameraFrameResult(int blurScore, Bitmap bitmap, CameraOrientation orientation, StatsResults stats, long frameId) {
        this(blurScore, bitmap, orientation, stats, frameId, null, null);
    }

    @Override
    public int blurScore() {
        return blurScore;
    }

    @Override
    public Bitmap bitmap() {
        return bitmap;
    }

    public CameraOrientation orientation() {
        return orientation;
    }

    public StatsResults stats() {
        return stats;
    }

    public long frameId() {
        return frameId;
    }

    public EdgeDetection edgeDetection() {
        return edgeDetection;
    }

    public Bitmap frame1080p() {
        return frame1080p;
    }
}
