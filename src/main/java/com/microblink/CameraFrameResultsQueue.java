package com.microblink;

import java.util.ArrayDeque;

/**
 * Keeps the latest few preview frames when every frame is read: older ones are dropped when the
 * recognizer falls behind.
 */
final class CameraFrameResultsQueue implements CameraFrameQueue<BitmapResult> {

    private static final int CAPACITY = 3;

    private final ArrayDeque<BitmapResult> frames = new ArrayDeque<>();

    @Override
    public synchronized void offer(BitmapResult frame) {
        if (frames.size() == CAPACITY) {
            frames.pollFirst();
        }
        frames.offerLast(frame);
    }

    @Override
    public synchronized BitmapResult poll() {
        return frames.pollFirst();
    }

    @Override
    public synchronized void clear() {
        frames.clear();
    }
}
