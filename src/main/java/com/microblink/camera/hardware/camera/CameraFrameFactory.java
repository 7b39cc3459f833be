package com.microblink.camera.hardware.camera;

import com.microblink.camera.hardware.camera.camera1.Camera1Manager;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2FramePool;
import com.microblink.camera.util.pool.PoolObject;

/**
 * Creates the frame objects the frame pools hand out: Camera2 frames and Camera1 preview frames
 * (each a {@link com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame} of the
 * given size, buffer size, pool and manager).
 */
public interface CameraFrameFactory {

    PoolObject createCamera2Frame(Camera2FramePool pool);

    PoolObject createCamera1Frame(int width, int height, int frameSize, Camera1PreviewFramePool pool, Camera1Manager camera1Manager);
}
