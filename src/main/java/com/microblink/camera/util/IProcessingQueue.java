package com.microblink.camera.util;

import android.os.Handler;

/**
 * A queue that runs posted jobs one after another on its own thread.
 */
public interface IProcessingQueue {

    /**
     * Posts a job to the end of the queue.
     */
    void postJob(Runnable job);

    /**
     * Handler of the queue's thread, for APIs that deliver their callbacks through a handler.
     */
    Handler getHandler();
}
