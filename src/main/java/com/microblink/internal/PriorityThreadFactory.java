/*
 * Makes threads that first set their Android thread priority to the given value and then run the
 * task; if setting the priority fails, the error is logged and the task runs anyway.
 */
package com.microblink.internal;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 *
 * PriorityThreadFactory used for setting priority of threads in Scheduler.
 *
 *
 */
final class PriorityThreadFactory implements ThreadFactory {

    int threadPriority;

    PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override  public final Thread newThread(@NonNull final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override public void run() {
                try {
                    // Called inside the new thread, so the priority applies to that thread, not
                    // the caller.
                    Process.setThreadPriority(threadPriority);
                } catch (Throwable t) {
                    Logger.e("Thread_Factory", t.toString());
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
