package com.jalvibex.library.data;

import com.jalvibex.library.crash.StackTraceGrouper;

import java.util.ArrayList;

/**
 * One crash: the thread it happened on, the exception with its grouped stack, and the signatures
 * by which the crash can be blacklisted (one per exception in the cause chain).
 */
public class CrashInfo {

    public final String threadName;
    public final ExceptionInfo exception;
    public final ArrayList<String> signatures = new ArrayList<>();
    /**
     * True for a crash reported by the app, false for an uncaught one.
     */
    public final boolean handled;
    public long timestamp;

    public CrashInfo(Thread thread, Throwable error, boolean handled) {
        this.threadName = thread == null ? null : thread.getName();
        this.exception = new ExceptionInfo(error);
        this.handled = handled;
        for (Throwable t = error; t != null && signatures.size() < 10; t = t.getCause()) {
            signatures.add(signatureOf(t));
        }
    }

    /**
     * The exception's class and its top frame, e.g. "java.lang.IllegalStateException at
     * com.example.Foo.bar(Foo.java:12)".
     */
    private static String signatureOf(Throwable t) {
        StackTraceElement[] stack = t.getStackTrace();
        return t.getClass().getName() + (stack == null || stack.length == 0 ? "" : " at " + stack[0]);
    }

    public static class ExceptionInfo {
        public final String name;
        public final String message;
        public final ArrayList<FrameInfo> frames = new ArrayList<>();

        ExceptionInfo(Throwable error) {
            name = error.getClass().getName();
            message = error.getMessage();
            StackTraceElement[] stack = error.getStackTrace();
            if (stack != null) {
                StackTraceGrouper.groupFrames(stack, frames);
            }
        }
    }

    /**
     * One stack entry: the frame's text, how many times it repeats in a row, and the group of
     * entries it repeats with (0 when none).
     */
    public static class FrameInfo {
        public String trace;
        public int count;
        public int group;
    }
}
