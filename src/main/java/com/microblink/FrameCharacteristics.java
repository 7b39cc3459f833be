package com.microblink;

import android.graphics.Bitmap;

/**
 * How captured frames are stored: whether they are kept, the JPEG quality, and whether they go to
 * external storage.
 */
public final class FrameCharacteristics {

    private final boolean storeFrames;
    private final int compressionQuality;
    private final boolean externalStorage;

    private FrameCharacteristics(Builder builder) {
        storeFrames = builder.storeFrames;
        compressionQuality = builder.compressionQuality;
        externalStorage = builder.externalStorage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Bitmap.CompressFormat compressFormat() {
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * The file extension of the compress format, dot included.
     */
    public String toExtension() {
        return ".jpg";
    }

    public int compressionQuality() {
        return compressionQuality;
    }

    public boolean externalStorage() {
        return externalStorage;
    }

    public boolean storeFrames() {
        return storeFrames;
    }

    public static final class Builder {
        private boolean storeFrames;
        private int compressionQuality = 100;
        private boolean externalStorage;

        public Builder storeFrames(boolean storeFrames) {
            this.storeFrames = storeFrames;
            return this;
        }

        /**
         * JPEG quality, 0 to 100.
         */
        public Builder compressionQuality(int compressionQuality) {
            this.compressionQuality = compressionQuality;
            return this;
        }

        public Builder externalStorage(boolean externalStorage) {
            this.externalStorage = externalStorage;
            return this;
        }

        public FrameCharacteristics build() {
            return new FrameCharacteristics(this);
        }
    }
}
