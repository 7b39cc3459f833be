/*
 * Thin front over a BitmapService, by default a BitmapServiceImpl, that passes batch downloads
 * either asynchronously to a listener or synchronously on the calling thread.
 */
package com.microblink.internal.services.io;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.OnNullableCompleteListener;
import com.microblink.internal.Utility;

import java.util.ArrayList;
import java.util.List;

public final class BitmapRepository {

    @NonNull
    private BitmapService service;

    public BitmapRepository() {
        this(new BitmapServiceImpl());
    }

    public BitmapRepository(@NonNull BitmapService service) {
        this.service = service;
    }

    public final void enqueue(@NonNull List<String> urls,
                              @NonNull final OnNullableCompleteListener<List<Bitmap>> listener) {
        // enqueue bitmap download service
        service.enqueue(urls, new OnNullableCompleteListener<List<Bitmap>>() {
            @Override
            public void onComplete(@Nullable List<Bitmap> result) {
                listener.onComplete(result);
            }
        });
    }

    /**
     * Wraps the url in a one-element list and returns the first bitmap, or null when the service
     * yields null or an empty list.
     */
    @Nullable
    public final Bitmap execute(@NonNull String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        List<Bitmap> bitmaps = service.execute(urls);
        return !Utility.isNullOrEmpty(bitmaps) ? bitmaps.get(0) : null;
    }

    /**
     * No unwrapping happens here, so null or partial lists from the service reach the caller as
     * they are.
     */
    @Nullable
    public final List<Bitmap> execute(@NonNull List<String> urls) {
        return service.execute(urls);
    }
}
