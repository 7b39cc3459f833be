package com.microblink.internal.services.linux;

import android.graphics.Bitmap;

/**
 * Recognizes one cropped frame on the remote recognizer.
 */
public interface LinuxService {

    /**
     * Answer without results or error, for requests that got no usable answer.
     */
    LinuxResponse EMPTY = new LinuxResponse(null);

    LinuxResponse execute(String country, Bitmap croppedImage, String nonce, int secondSideImagesCount,
                          int attempts, boolean sortedSecondSideImages, int sessionNumber);
}
