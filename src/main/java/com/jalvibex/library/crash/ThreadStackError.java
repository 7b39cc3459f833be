/*
 * An Error that carries a supplied stack trace, such as another thread's, which getStackTrace
 * returns and printing shows.
 */
package com.jalvibex.library.crash;

public class ThreadStackError extends Error {

    private final StackTraceElement[] stackTrace;

    public ThreadStackError(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
        setStackTrace(stackTrace);
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return this.stackTrace;
    }
}
