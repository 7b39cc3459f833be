package com.microblink.camera.hardware.camera.camera1.frame;

import android.support.annotation.NonNull;

import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.hardware.camera.camera1.Camera1Manager;
import com.microblink.camera.util.pool.ObjectPool;
import com.microblink.camera.util.pool.PoolObject;
import com.microblink.camera.util.pool.PoolObjectFactory;
import com.microblink.internal.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that manages creating and pooling of {@link Camera1PreviewFrame} objects and their image
 * buffers. Besides the pool, it keeps a map of all created {@link Camera1PreviewFrame} objects,
 * keyed by their image buffer, so that a frame can be found by its buffer.
 */
public class Camera1PreviewFramePool {

    /**
     * Pool of {@link Camera1PreviewFrame} objects that caches all the frames, see
     * {@link Camera1PreviewFrameCachedPool}.
     */
    private Camera1PreviewFrameCachedPool mObjectPool = null;

    public Camera1PreviewFramePool(final int w, final int h, final int frameSize,
                                   final Camera1Manager camera1Manager, int maxPoolObjectsInPool,
                                   @NonNull final CameraFrameFactory frameFactory) {
        mObjectPool = new Camera1PreviewFrameCachedPool(new PoolObjectFactory() {
            @Override
            public PoolObject createPoolObject() {
                // Each created frame gets a reference back to this outer pool and the same width,
                // height and buffer size.
                return frameFactory.createCamera1Frame(w, h, frameSize, Camera1PreviewFramePool.this, camera1Manager);
            }
        }, maxPoolObjectsInPool);
    }

    /**
     * Call only once, because a second call finds mObjectPool null.
     */
    public void dispose() {
        mObjectPool.dispose();
        mObjectPool = null;
    }

    /**
     * Gets the frame that holds the given <code>previewBuffer</code>.
     *
     * @param previewBuffer buffer captured from camera preview
     * @return frame that holds the given image buffer if pool was not disposed and such a frame
     * exists, <code>null</code> otherwise.
     */
    public Camera1PreviewFrame getFrameByItsBuffer(byte[] previewBuffer) {
        // After dispose() this returns null instead of throwing.
        if (mObjectPool != null) {
            return mObjectPool.getFrameByItsBuffer(previewBuffer);
        }
        return null;
    }

    /**
     * Must not be called after dispose(), which sets mObjectPool to null.
     */
    public Camera1PreviewFrame obtain() {
        return (Camera1PreviewFrame) mObjectPool.newObject();
    }

    /**
     * Must not be called after dispose(), which sets mObjectPool to null.
     */
    public void recycle(Camera1PreviewFrame mFrame) {
        mObjectPool.freeObject(mFrame);
    }

    /**
     * A variant of {@link ObjectPool} that besides pool logic also manages the map of created objects
     * (<code>Map<byte[], Camera1PreviewFrame></code>)
     */
    private class Camera1PreviewFrameCachedPool extends ObjectPool {

        /**
         * Cache that holds all {@link Camera1PreviewFrame} objects that were made by this pool.
         * An entry in the cache is placed right before <code>newObject</code> method returns
         * and the cache is cleared on <code>dispose()</code>.
         */
        private Map<byte[], Camera1PreviewFrame> mFrameCache = null;

        public Camera1PreviewFrameCachedPool(PoolObjectFactory factory, int maxObjectsInPool) {
            super(factory, maxObjectsInPool);
            mFrameCache = new HashMap<byte[], Camera1PreviewFrame>(maxObjectsInPool);
        }

        public void dispose() {
            if (mFrameCache != null) {
                // HashMap keys are byte arrays, which use identity equality, so only the very
                // array instance stored by newObject finds its frame; a copy with equal contents
                // does not.
                for (byte[] imgBuffer : mFrameCache.keySet()) {
                    // Every frame ever created is disposed through the cache, including frames
                    // currently handed out.
                    mFrameCache.get(imgBuffer).dispose();
                }
                mFrameCache.clear();
            }
            mFrameCache = null;
        }

        @Override
        protected void finalize() throws Throwable {
            // Disposing again here is harmless, because dispose() does nothing further once
            // mFrameCache is null.
            dispose();
            super.finalize();
        }

        /**
         * Gets an item from cache by its buffer and calls
         * {@link Camera1PreviewFrame#initializePoolObject()} on it before returning it.
         *
         * @param buffer buffer of the frame to get from pool's cache
         * @return null if frameCache is already disposed or frame for given buffer isn't in cache
         */
        public synchronized Camera1PreviewFrame getFrameByItsBuffer(byte[] buffer) {
            if (mFrameCache == null) {
                return null;
            }
            Camera1PreviewFrame frame = mFrameCache.get(buffer);
            if (frame == null) {
                return null;
            }
            frame.initializePoolObject();
            return frame;
        }

        @Override
        public synchronized PoolObject newObject() {
            Camera1PreviewFrame newCameraFrame = (Camera1PreviewFrame) super.newObject();
            // Putting a frame under a buffer that is already a key replaces that entry instead of
            // adding a second one.
            mFrameCache.put(newCameraFrame.getImgBuffer(), newCameraFrame);
            Logger.d(Camera1PreviewFramePool.this, "Creating new camera preview frame");
            return newCameraFrame;
        }
    }
}
