package com.quasafen.android.net;

import android.content.Context;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

/**
 * The app's image loader: one Picasso that keeps downloaded images in the application's cache.
 */
public final class ImageLoader {
    private static Picasso picasso;

    private ImageLoader() {
    }

    public static synchronized Picasso with(Context context, Cache cache) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(cache).build();
        }
        return picasso;
    }
}
