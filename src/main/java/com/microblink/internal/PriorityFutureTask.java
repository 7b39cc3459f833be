package com.microblink.internal;

import android.support.annotation.NonNull;

import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask<PriorityRunnable> implements Comparable<PriorityFutureTask> {
    private final PriorityRunnable operation;

    PriorityFutureTask(@NonNull PriorityRunnable runnable) {
        // The null is the result, which should be null
        // since PriorityRunnable return void
        super(runnable, null);
        // Kept because FutureTask does not expose the runnable, and compareTo needs its priority.
        operation = runnable;
    }

    /* A higher priority ordinal compares lower, so it is taken from the queue first */
    @Override
    public int compareTo(@NonNull PriorityFutureTask __item) {
        // Ordinals are small, so the subtraction cannot overflow. Equal priorities compare 0, and
        // PriorityBlockingQueue keeps no order among them.
        return __item.operation.priority().ordinal() - operation.priority().ordinal();
    }

    @Override
    public String toString() {
        return "PriorityFutureTask{" +
                "runnable=" + operation +
                '}';
    }
}
