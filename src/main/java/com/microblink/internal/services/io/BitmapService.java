/*
 * Contract for downloading bitmaps from URLs, either in the background with a listener or blocking
 * the caller, with cancel from Cancelable to stop pending work.
 */
package com.microblink.internal.services.io;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.Cancelable;
import com.microblink.OnNullableCompleteListener;

import java.util.Collection;
import java.util.List;

public interface BitmapService extends Cancelable {
    void enqueue(@NonNull Collection<String> urls, @NonNull OnNullableCompleteListener<List<Bitmap>> listener);

    @Nullable
    List<Bitmap> execute(@NonNull Collection<String> urls);
}
