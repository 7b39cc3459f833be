package com.microblink.camera.hardware.camera.camera1.frame;

import com.microblink.camera.hardware.camera.camera1.Camera1Manager;
import com.microblink.camera.util.pool.PoolObject;

/**
 * A Camera1 preview frame: an image buffer of the preview size that the camera fills. The
 * manager hands the frame to its listener when the camera has filled the buffer; {@link #recycle()}
 * gives the buffer back to the camera to be filled again. The pool finds the frame again by its
 * buffer ({@link Camera1PreviewFramePool#getFrameByItsBuffer(byte[])}).
 */
public class Camera1PreviewFrame implements PoolObject {

    private final int mWidth;
    private final int mHeight;
    private final Camera1Manager mCamera1Manager;
    private byte[] mImgBuffer;

    public Camera1PreviewFrame(int width, int height, int frameSize, Camera1PreviewFramePool pool, Camera1Manager camera1Manager) {
        mWidth = width;
        mHeight = height;
        mCamera1Manager = camera1Manager;
        mImgBuffer = new byte[frameSize];
    }

    public byte[] getImgBuffer() {
        return mImgBuffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Gives the frame's buffer back to the camera.
     */
    public void recycle() {
        if (mImgBuffer != null) {
            mCamera1Manager.addCallbackBuffer(mImgBuffer);
        }
    }

    @Override
    public void initializePoolObject() {
    }

    @Override
    public void dispose() {
        mImgBuffer = null;
    }
}
