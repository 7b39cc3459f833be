package com.microblink.internal;

import com.microblink.EdgeDetection;

/**
 * Paces edge detection over the camera frames: it runs on every nth frame, and stops once enough
 * frames in a row have shown the receipt's edges.
 */
public final class EdgeDetectionProcessor {

    private static final int NTH_FRAME = 5;
    private static final int ABOVE_THRESHOLD_LIMIT = 3;

    private int frameCount;
    private int aboveThresholdCount;

    /**
     * Counts the frame; true for every nth one.
     */
    public synchronized boolean isNthFrame() {
        frameCount++;
        return frameCount % NTH_FRAME == 0;
    }

    public synchronized boolean aboveThresholdCountAtLimit() {
        return aboveThresholdCount >= ABOVE_THRESHOLD_LIMIT;
    }

    /**
     * Frames with edges count up; a frame without resets the count.
     */
    public synchronized void record(EdgeDetection edges) {
        aboveThresholdCount = edges != null && !edges.noEdgesFound ? aboveThresholdCount + 1 : 0;
    }
}
