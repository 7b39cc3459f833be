/*
 * Builds a bitmap sized from d_2's page values, passes it to d_2 together with the page index, and
 * writes bitmaps to files as JPEG.
 */
package com.pelveno.pages;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdf.viewer.d_2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PageRenderer {
    /**
     * Renders the page into a bitmap (renders the entire page at 1:1 scale)
     *
     * @return the bitmap of the rendered page
     */
    public static Bitmap renderPage(d_2 doc, int pageIndex) {

        PointF page = doc.a(pageIndex);
        // Adding 0.5 before truncating rounds positive sizes to the nearest pixel: 595.3 gives 595
        // and 841.9 gives 842.
        int width = (int) (page.x + 0.5f);
        int height = (int) (page.y + 0.5f);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        doc.a(bm, pageIndex, bm.getWidth(), bm.getHeight(),
                                                      0,0, bm.getWidth(), bm.getHeight(), null);
        return bm;
    }

    public static void saveJpeg(Bitmap bm, String path) throws FileNotFoundException {
        // Quality runs from 0 to 100, and 80 is used when none is given.
        saveJpeg(bm, path, 80);
    }

    public static void saveJpeg(Bitmap bm, String path, int quality) throws FileNotFoundException {
        // A path that cannot be opened throws here, before the try. Once the stream is open, it is
        // closed even if compress throws, and close failures are ignored.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
