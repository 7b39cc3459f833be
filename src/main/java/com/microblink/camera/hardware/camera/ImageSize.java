package com.microblink.camera.hardware.camera;

/**
 * Width and height of a camera image, in pixels.
 */
public class ImageSize {

    private final int mWidth;
    private final int mHeight;

    public ImageSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
