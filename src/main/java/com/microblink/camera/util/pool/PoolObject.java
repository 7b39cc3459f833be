package com.microblink.camera.util.pool;

/**
 * An object that an {@link ObjectPool} hands out and takes back for reuse.
 */
public interface PoolObject {

    /**
     * Called each time the object is handed out of the pool.
     */
    void initializePoolObject();

    /**
     * Releases the object's resources; it is not handed out again afterwards.
     */
    void dispose();
}
