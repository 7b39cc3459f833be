/*
 * Serves file URIs whose first path segment is android_asset by opening the asset through an
 * AssetManager taken from the context, and returns the stream tagged as read from DISK.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Fulfills requests for Assets on disk via {@link AssetManager}. */
class b_2 extends y {
  // Length of the "file:///android_asset/" prefix
  private static final int a = 22;

  private final Context b;
  private final Object c_5 = new Object();
  private AssetManager d;

  b_2(Context context) {
    this.b = context;
  }

  @Override public boolean a(w data) {
    Uri uri = data.d;
    return "file".equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override public y.a_2 a(w data, int networkPolicy) throws IOException {
    // Fetched lazily under a lock on c_5, and checked again inside so that concurrent first calls
    // fetch it only once.
    if (d == null) {
      synchronized (c_5) {
        if (d == null) {
          d = b.getAssets();
        }
      }
    }
    InputStream is = d.open(b(data));
    return new y.a_2(c.q.a(is), t.d_2.DISK);
  }

  static String b(w data) {
    return data.d.toString().substring(a);
  }
}
