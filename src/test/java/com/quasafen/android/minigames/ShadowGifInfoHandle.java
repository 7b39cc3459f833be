package com.quasafen.android.minigames;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Robolectric shadow of android-gif-drawable's GifInfoHandle, the class that holds the library's
 * native GIF decoder (a JNI library built only for Android ABIs, which can't load on the JVM). It
 * decodes with Glide's pure-Java GIF decoder instead and keeps the frame, loop and completion
 * bookkeeping renderFrame does natively, so the real GifDrawable (its render task, executor,
 * invalidation and animation listeners) runs unchanged on top of it. Registered for every test in
 * robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private StandardGifDecoder decoder;
    private int loopCount;
    private int currentLoop;
    private int frameIndex;
    private boolean completed;
    private boolean recycled;

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Reads the GIF's bytes at the descriptor's offset. The descriptor is left open: closing it
     * goes through Robolectric's FileDescriptor interceptor, which needs java.io opened to
     * reflection.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        ByteBuffer bytes = ByteBuffer.allocate((int) afd.getLength());
        FileChannel channel = new FileInputStream(afd.getFileDescriptor()).getChannel();
        while (bytes.hasRemaining() && channel.read(bytes, afd.getStartOffset() + bytes.position()) > 0) {
            // reads until the GIF's length is in
        }
        decoder = new StandardGifDecoder(new Bitmaps());
        decoder.read(bytes.array());
        if (decoder.getStatus() != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Not a GIF: decoder status " + decoder.getStatus());
        }
        // The NETSCAPE2.0 block's count, 0 meaning forever; without the block a GIF plays once.
        loopCount = decoder.getNetscapeLoopCount() < 0 ? 1 : decoder.getNetscapeLoopCount();
    }

    /**
     * Draws the next frame into the bitmap and answers how long it stays, or -1 once the last
     * loop has ended.
     */
    @Implementation
    protected synchronized long renderFrame(Bitmap bitmap) {
        if (completed || recycled) {
            return -1;
        }
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        frameIndex = decoder.getCurrentFrameIndex();
        if (frame != null) {
            int w = frame.getWidth();
            int h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.setPixels(pixels, 0, w, 0, 0, Math.min(w, bitmap.getWidth()), Math.min(h, bitmap.getHeight()));
        }
        if (frameIndex == decoder.getFrameCount() - 1) {
            currentLoop++;
            completed = loopCount != 0 && currentLoop >= loopCount;
        }
        return decoder.getDelay(frameIndex);
    }

    @Implementation
    protected synchronized boolean reset() {
        decoder.resetFrameIndex();
        frameIndex = 0;
        currentLoop = 0;
        completed = false;
        return true;
    }

    @Implementation
    protected synchronized void recycle() {
        recycled = true;
        decoder.clear();
    }

    @Implementation
    protected synchronized boolean isRecycled() {
        return recycled;
    }

    @Implementation
    protected synchronized long restoreRemainder() {
        return -1;
    }

    @Implementation
    protected synchronized void saveRemainder() {
    }

    @Implementation
    protected synchronized int getLoopCount() {
        return loopCount;
    }

    @Implementation
    protected void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Implementation
    protected synchronized int getCurrentLoop() {
        return currentLoop;
    }

    @Implementation
    protected synchronized boolean isAnimationCompleted() {
        return completed;
    }

    @Implementation
    protected synchronized int getCurrentFrameIndex() {
        return frameIndex;
    }

    @Implementation
    protected synchronized int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    @Implementation
    protected synchronized int getFrameDuration(int index) {
        return decoder.getDelay(index);
    }

    @Implementation
    protected synchronized int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            duration += decoder.getDelay(i);
        }
        return duration;
    }

    @Implementation
    protected synchronized int getWidth() {
        return decoder.getWidth();
    }

    @Implementation
    protected synchronized int getHeight() {
        return decoder.getHeight();
    }

    @Implementation
    protected synchronized boolean isOpaque() {
        return false;
    }

    /** Fresh bitmaps and arrays for the decoder; nothing is pooled. */
    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
