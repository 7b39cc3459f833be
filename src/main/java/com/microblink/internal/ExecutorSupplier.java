package com.microblink.internal;

import android.os.Process;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared thread pools.
 */
public final class ExecutorSupplier {

    private static final int NETWORK_POOL_SIZE = 4;

    private static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    private final ThreadPoolExecutor network = new PriorityThreadPoolExecutor(NETWORK_POOL_SIZE,
            NETWORK_POOL_SIZE, 60L, TimeUnit.SECONDS,
            new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));

    private ExecutorSupplier() {
    }

    public static ExecutorSupplier getInstance() {
        return INSTANCE;
    }

    /**
     * Pool for network work; tasks must be PriorityRunnables.
     */
    public ThreadPoolExecutor network() {
        return network;
    }
}
