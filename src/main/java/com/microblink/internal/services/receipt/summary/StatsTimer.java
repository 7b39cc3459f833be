/*
 * Timer contract where start and stop bracket a span whose length duration reports.
 */
package com.microblink.internal.services.receipt.summary;

public interface StatsTimer {
    long duration();

    void start();

    void stop();
}
