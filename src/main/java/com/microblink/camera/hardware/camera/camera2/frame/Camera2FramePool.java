/*
 * Pools Camera2Frame objects on top of a generic ObjectPool. New frames come from a
 * FrameObjectFactory that is handed this pool, so each frame is built with a reference back to it.
 */
package com.microblink.camera.hardware.camera.camera2.frame;

import android.support.annotation.NonNull;

import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.util.pool.ObjectPool;

public class Camera2FramePool {

    private ObjectPool mObjectPool = null;

    public Camera2FramePool(
            int capacity,
            @NonNull CameraFrameFactory frameFactory) {
        mObjectPool = new ObjectPool(new FrameObjectFactory(this, frameFactory), capacity);
    }

    public Camera2Frame obtain() {
        // The cast relies on the factory producing only Camera2Frame objects.
        return (Camera2Frame)mObjectPool.newObject();
    }

    public void recycle(Camera2Frame frame) {
        mObjectPool.freeObject(frame);
    }
}
