package com.microblink.camera.hardware.camera.camera2.frame;

import com.microblink.camera.util.pool.PoolObject;

/**
 * A Camera2 frame object handed out by its {@link Camera2FramePool}, to which it goes back on
 * {@link #recycle()}.
 */
public class Camera2Frame implements PoolObject {

    private final Camera2FramePool mPool;

    public Camera2Frame(Camera2FramePool pool) {
        mPool = pool;
    }

    public void recycle() {
        mPool.recycle(this);
    }

    @Override
    public void initializePoolObject() {
    }

    @Override
    public void dispose() {
    }
}
