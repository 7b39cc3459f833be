package com.microblink;

/**
 * Frames waiting for the recognizer.
 */
interface CameraFrameQueue<T> {
    void offer(T frame);

    /**
     * The next frame, or null when none waits.
     */
    T poll();

    void clear();
}
