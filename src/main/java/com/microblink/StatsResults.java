package com.microblink;

import android.os.SystemClock;

/**
 * Times one span: start, end, and its duration in milliseconds.
 */
public final class StatsResults {

    private long start;
    private long end;

    public static StatsResults create() {
        return new StatsResults();
    }

    public void start() {
        start = SystemClock.elapsedRealtime();
    }

    public void end() {
        end = SystemClock.elapsedRealtime();
    }

    public long duration() {
        return end - start;
    }

    @Override
    public String toString() {
        return "StatsResults{duration=" + duration() + '}';
    }
}
