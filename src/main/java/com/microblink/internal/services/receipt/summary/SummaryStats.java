/*
 * Collects statistics for a scanning session: a frame counter, an overall timer held in a
 * StatsResults, and an average OCR time built from a running total and a count. The constructor
 * calls reset, which creates the StatsResults that start, stop and duration use. Each OCR
 * measurement is a startOcrTimer followed by endOcrTimer.
 */
package com.microblink.internal.services.receipt.summary;

import com.microblink.StatsResults;

public final class SummaryStats implements StatsTimer {

    private int frameCount;
    private StatsResults stats;

    private long totalOcrTimings;
    private int ocrTimingCount;
    private StatsResults ocrTimer;

    public SummaryStats() {
        reset();
    }

    final long averageOcrTime() {
        // Integer division truncates, so a total of 25 over 2 timings gives 12. With no timings it
        // returns 0 instead of dividing by zero.
        return ocrTimingCount != 0 ? totalOcrTimings / ocrTimingCount : 0;
    }

    @Override
    public final long duration() {
        return stats.duration();
    }

    final int frameCount() {
        return frameCount;
    }

    public final void incrementFrameCount() {
        ++frameCount;
    }

    public final void reset() {
        frameCount = 0;
        stats = StatsResults.create();

        ocrTimingCount = 0;
        totalOcrTimings = 0;
    }

    @Override
    public final void start() {
        stats.start();
    }

    public final void startOcrTimer() {
        if (ocrTimer == null) {
            ocrTimer = new StatsResults();
        }

        // The count grows when a timer starts. A start with no matching end therefore lowers the
        // average without adding any time.
        ++ocrTimingCount;
        ocrTimer.start();
    }

    @Override
    public final void stop() {
        stats.end();
    }

    /**
     * The duration is added only if a timer was started. The timer is cleared; the count is kept,
     * since averageOcrTime divides the total by it.
     */
    public final void endOcrTimer() {
        if (ocrTimer != null) {
            ocrTimer.end();
            totalOcrTimings += ocrTimer.duration();
        }

        ocrTimer = null;
    }

    @Override
    public final String toString() {
        return "SummaryStats{"
               + "frameCount=" + frameCount
               + ", stats=" + stats
               + ", totalOcrTimings=" + totalOcrTimings
               + ", ocrTimingCount=" + ocrTimingCount
               + '}';
    }
}
