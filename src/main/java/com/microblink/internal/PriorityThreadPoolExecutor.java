/*
 * A thread pool whose waiting tasks sit in a PriorityBlockingQueue, so a free worker takes the
 * queued PriorityFutureTask with the highest priority ordinal first rather than the oldest.
 */
package com.microblink.internal;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    PriorityThreadPoolExecutor(int poolSize, int maxPoolSize, long timeout, @NonNull TimeUnit unit, @NonNull ThreadFactory threadFactory) {
        super(poolSize, maxPoolSize, timeout, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    /**
     * Every submitted runnable must be a PriorityRunnable or the cast throws; wrapping makes
     * queued entries Comparable, which the priority queue requires.
     */
    @Override
    public @NonNull Future<?> submit(Runnable runnable) {
        // Wrap task in our future task that is Comparable
        PriorityFutureTask task = new PriorityFutureTask((PriorityRunnable) runnable);
        execute(task);
        return task;
    }
}
