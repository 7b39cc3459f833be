package com.microblink;

/**
 * Where edge detection found the receipt in a frame: its top-left corner and size, in pixels.
 */
public final class EdgeDetection {
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean noEdgesFound;

    @Override
    public String toString() {
        return "EdgeDetection{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
                + ", noEdgesFound=" + noEdgesFound + '}';
    }
}
