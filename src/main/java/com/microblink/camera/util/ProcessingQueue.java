package com.microblink.camera.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Processing queue that runs its jobs on a background thread of the given name. Jobs can be
 * posted only after {@link #start()}.
 */
public class ProcessingQueue implements IProcessingQueue {

    private final HandlerThread mThread;
    private Handler mHandler;

    public ProcessingQueue(String name) {
        mThread = new HandlerThread(name);
    }

    public void start() {
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public void postJob(Runnable job) {
        mHandler.post(job);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
