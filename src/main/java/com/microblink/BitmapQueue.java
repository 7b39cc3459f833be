package com.microblink;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps every frame, in order: the pictures the user takes are all read.
 */
final class BitmapQueue implements CameraFrameQueue<BitmapResult> {

    private final ConcurrentLinkedQueue<BitmapResult> frames = new ConcurrentLinkedQueue<>();

    @Override
    public void offer(BitmapResult frame) {
        frames.offer(frame);
    }

    @Override
    public BitmapResult poll() {
        return frames.poll();
    }

    @Override
    public void clear() {
        frames.clear();
    }
}
