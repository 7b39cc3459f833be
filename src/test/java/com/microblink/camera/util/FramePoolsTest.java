package com.microblink.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.hardware.camera.camera1.Camera1Manager;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2FramePool;
import com.microblink.camera.util.pool.PoolObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The frame pools: freed frames are handed out again, Camera1 frames are found by their buffer. */
@RunWith(RobolectricTestRunner.class)
public class FramePoolsTest {

    private final List<PoolObject> created = new ArrayList<>();

    private final CameraFrameFactory factory = new CameraFrameFactory() {
        @Override
        public PoolObject createCamera2Frame(Camera2FramePool pool) {
            PoolObject frame = new Camera2Frame(pool);
            created.add(frame);
            return frame;
        }

        @Override
        public PoolObject createCamera1Frame(int width, int height, int frameSize, Camera1PreviewFramePool pool, Camera1Manager manager) {
            PoolObject frame = new Camera1PreviewFrame(width, height, frameSize, pool, manager);
            created.add(frame);
            return frame;
        }
    };

    @Test
    public void camera2PoolReusesRecycledFramesUpToItsCapacity() {
        Camera2FramePool pool = new Camera2FramePool(1, factory);
        Camera2Frame first = pool.obtain();
        Camera2Frame second = pool.obtain();
        assertNotSame(first, second);
        pool.recycle(first);
        pool.recycle(second); // beyond capacity 1: dropped
        assertSame(first, pool.obtain());
        pool.obtain();
        assertEquals(3, created.size());
    }

    @Test
    public void camera1PoolFindsFramesByTheirOwnBufferUntilDisposed() {
        Camera1PreviewFramePool pool = new Camera1PreviewFramePool(4, 2, 12, null, 2, factory);
        Camera1PreviewFrame frame = pool.obtain();
        assertEquals(12, frame.getImgBuffer().length);
        assertSame(frame, pool.getFrameByItsBuffer(frame.getImgBuffer()));
        assertNull(pool.getFrameByItsBuffer(new byte[12]));
        pool.recycle(frame);
        assertSame(frame, pool.obtain());

        pool.dispose();
        assertNull(frame.getImgBuffer());
        assertNull(pool.getFrameByItsBuffer(new byte[12]));
    }
}
