package com.microblink.internal;

/**
 * A task with a priority, for PriorityThreadPoolExecutor; subclasses put the work in run().
 */
public class PriorityRunnable implements Runnable {

    private final Priority priority;

    public PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority priority() {
        return priority;
    }

    @Override
    public void run() {
    }
}
