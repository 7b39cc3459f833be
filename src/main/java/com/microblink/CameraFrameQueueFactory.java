package com.microblink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CameraFrameQueueFactory {

    /**
     * Annotation interface containing possible values for {@link CameraFrameQueue}s.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Constant used to define a {@link BitmapQueue}.
     */
    static final int DEFAULT = 0;

    /**
     * Constant used to define a {@link CameraFrameResultsQueue}.
     */
    static final int CONTINUOUS_FRAME_QUEUE = 1;

    /**
     * Create a new instance of {@link CameraFrameQueue}.
     *
     * @return a new instance of {@link CameraFrameQueue}.
     */
    public static CameraFrameQueue<BitmapResult> create(@Type int value) {
        // Only DEFAULT and CONTINUOUS_FRAME_QUEUE are accepted. Nothing restricts the int at
        // runtime, so any other value throws IllegalArgumentException.
        switch (value) {
            case DEFAULT:
                return new BitmapQueue();
            case CONTINUOUS_FRAME_QUEUE:
                return new CameraFrameResultsQueue();
            default:
                throw new IllegalArgumentException("Type not recognized");
        }
    }

}
