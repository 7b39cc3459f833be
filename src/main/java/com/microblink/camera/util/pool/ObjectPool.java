package com.microblink.camera.util.pool;

import java.util.ArrayDeque;

/**
 * Pool of reusable objects. {@link #newObject()} hands out a freed object when there is one and
 * creates a new one through the factory otherwise. {@link #freeObject(PoolObject)} keeps at most
 * {@code maxObjectsInPool} free objects; an object freed beyond that is disposed.
 */
public class ObjectPool {

    private final PoolObjectFactory mFactory;
    private final int mMaxObjectsInPool;
    private final ArrayDeque<PoolObject> mFreeObjects;

    public ObjectPool(PoolObjectFactory factory, int maxObjectsInPool) {
        mFactory = factory;
        mMaxObjectsInPool = maxObjectsInPool;
        mFreeObjects = new ArrayDeque<PoolObject>(Math.max(maxObjectsInPool, 1));
    }

    public synchronized PoolObject newObject() {
        PoolObject object = mFreeObjects.poll();
        if (object == null) {
            object = mFactory.createPoolObject();
        }
        object.initializePoolObject();
        return object;
    }

    public synchronized void freeObject(PoolObject object) {
        if (mFreeObjects.size() < mMaxObjectsInPool) {
            mFreeObjects.push(object);
        } else {
            object.dispose();
        }
    }

    /**
     * Disposes every free object held by the pool.
     */
    public synchronized void dispose() {
        for (PoolObject object : mFreeObjects) {
            object.dispose();
        }
        mFreeObjects.clear();
    }
}
