/*
 * Collects scan timing figures: a frame counter, an overall duration timer, and OCR run timings
 * that are summed and averaged.
 */
package com.microblink;

import com.microblink.internal.services.receipt.summary.StatsTimer;

final class SummaryStats implements StatsTimer {

    private int frameCount;
    private StatsResults stats;
    private long totalOcrTimings;
    private int ocrTimingCount;
    private StatsResults ocrTimer;

    SummaryStats() {
        reset();
    }

    /**
     * Truncating average of the summed OCR durations: 250 over 3 runs gives 83, and with no runs
     * it returns 0 rather than dividing by zero.
     */
    final long averageOcrTime() {
        return ocrTimingCount != 0 ? totalOcrTimings / ocrTimingCount : 0;
    }

    @Override
    public final long duration() {
        return stats.duration();
    }

    /**
     * Adds the running timer's duration only if one was started, then drops it so the next start
     * creates a fresh timer.
     */
    final void endOcrTimer() {
        if (ocrTimer != null) {
            ocrTimer.end();
            totalOcrTimings += ocrTimer.duration();
        }
        ocrTimer = null;
    }

    final int frameCount() {
        return frameCount;
    }

    final void incrementFrameCount() {
        ++frameCount;
    }

    /**
     * Clears the counts and replaces the overall timer; a running OCR timer is left as is.
     */
    final void reset() {
        frameCount = 0;
        stats = StatsResults.create();
        ocrTimingCount = 0;
        totalOcrTimings = 0;
    }

    @Override
    public final void start() {
        stats.start();
    }

    final void startOcrTimer() {
        if (ocrTimer == null) {
            ocrTimer = new StatsResults();
        }
        // The run count grows on every start, even without a matching end, and is the divisor in
        // averageOcrTime.
        ocrTimingCount++;
        ocrTimer.start();
    }

    @Override
    public final void stop() {
        stats.end();
    }

    @Override
    public final String toString() {
        return "SummaryStats{" +
                "frameCount=" + frameCount +
                ", stats=" + stats +
                ", totalOcrTimings=" + totalOcrTimings +
                ", ocrTimingCount=" + ocrTimingCount +
                '}';
    }
}
