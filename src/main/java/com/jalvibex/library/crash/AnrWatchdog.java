/*
 * Detects a hung main thread. A check on the library's scheduled executor posts a tick to the main
 * thread and counts consecutive checks in which the tick counter did not move, and the watchdog's
 * monitor guards every counter. On a stall, a new thread throws the main thread's stack as a
 * ThreadStackError.
 */
package com.jalvibex.library.crash;

import android.os.Debug;
import android.os.Looper;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.events.EventListener;
import com.jalvibex.library.util.ThreadHelper;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AnrWatchdog implements EventListener {

    private static final String TAG = AnrWatchdog.class.getSimpleName();
    private static final int STALL_COUNT_LIMIT = 5;
    /**
     * Milliseconds between checks: a stall is reported at the fifth check without a tick, about 10
     * seconds after the last tick ran.
     */
    private static final long TICK_INTERVAL = 2000;

    private boolean enabled;

    private int lastTickCount;
    private int tickCount;
    private int stallCount;
    private ScheduledFuture<?> checkFuture;

    @Override
    public void start() {
        if (this.enabled || !Debug.isDebuggerConnected()) {
            reset();
            checkFuture = LibraryCore.getInstance().getScheduledExecutor().scheduleAtFixedRate(this.checkRunnable, 0, TICK_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stop() {
        // The queue holds the scheduled task, not checkRunnable, so the task is cancelled.
        if (checkFuture != null) {
            checkFuture.cancel(false);
        }
        reset();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void reset() {
        synchronized (this) {
            tickCount = 0;
            // -1 makes the first check count as progress, so that check posts the first tick.
            lastTickCount = -1;
            stallCount = 0;
        }
    }

    // Each check posts a tick to the main thread; when the tick count has not moved
    // for STALL_COUNT_LIMIT checks in a row, the main thread's stack is reported as an ANR.
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            boolean reportANR = false;
            boolean tick = false;

            synchronized (AnrWatchdog.this) {
                if (lastTickCount == tickCount) {
                    stallCount++;
                } else {
                    stallCount = 0;
                    tick = true;
                }

                // Equality reports once per stall, because later checks push stallCount past the
                // limit until a tick resets it.
                if (stallCount == STALL_COUNT_LIMIT) {
                    reportANR = true;
                }

                lastTickCount = tickCount;
            }

            if (reportANR) {
                // A throw inside the scheduled task would be held by its future and would stop
                // further checks, so the error is thrown on a thread of its own.
                Thread throwThread = new Thread(throwRunnable);
                throwThread.setName("Anr error thread");
                throwThread.start();
            }

            // A tick is posted only after the previous one ran, so at most one tick waits on the
            // main thread.
            if (tick) {
                ThreadHelper.runOnMainThread(tickRunnable);
            }
        }
    };



    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AnrWatchdog.this) {
                tickCount = (tickCount + 1) % Integer.MAX_VALUE;
            }
        }
    };

    private final Runnable throwRunnable = new Runnable() {
        @Override
        public void run() {
            throw new ThreadStackError(Looper.getMainLooper().getThread().getStackTrace());
        }
    };
}
