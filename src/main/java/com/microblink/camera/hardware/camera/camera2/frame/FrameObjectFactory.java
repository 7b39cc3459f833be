/*
 * Adapts a CameraFrameFactory to the pool's PoolObjectFactory interface. Whenever the pool needs a
 * new object, it asks the frame factory for a Camera2Frame tied to the stored pool.
 */
package com.microblink.camera.hardware.camera.camera2.frame;

import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.util.pool.PoolObject;
import com.microblink.camera.util.pool.PoolObjectFactory;

class FrameObjectFactory implements PoolObjectFactory {

    final Camera2FramePool pool;
    final CameraFrameFactory frameFactory;

    FrameObjectFactory(Camera2FramePool pool, CameraFrameFactory frameFactory) {
        this.pool = pool;
        this.frameFactory = frameFactory;
    }

    @Override
    public PoolObject createPoolObject() {
        return frameFactory.createCamera2Frame(pool);
    }
}
