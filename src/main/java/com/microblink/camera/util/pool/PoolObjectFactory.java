package com.microblink.camera.util.pool;

/**
 * Creates new objects for an {@link ObjectPool} when it has no free one.
 */
public interface PoolObjectFactory {

    PoolObject createPoolObject();
}
