package com.quasafen.android.net;

import android.content.Context;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

/**
 * Loads the server's images (reward pictures, the registration gate image) into views, keeping
 * them in the app's image cache. All callers share one loader.
 */
public class ImageLoader {
    private static Picasso picasso;

    public static synchronized Picasso with(Context context, Cache cache) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(cache).build();
        }
        return picasso;
    }
}
