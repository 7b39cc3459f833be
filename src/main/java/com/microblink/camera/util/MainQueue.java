package com.microblink.camera.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Processing queue that runs its jobs on the main (UI) thread.
 */
public class MainQueue implements IProcessingQueue {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void postJob(Runnable job) {
        mHandler.post(job);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
