/*
 * Checks whether a bitmap of a given size fits in the heap, stacks several image files vertically
 * into one downscaled bitmap, and writes a bitmap to a JPEG file in the background. combineImages
 * calls hasMemoryFor once for each sample size it tries. hasMemoryFor adds getMemoryReserve to the
 * memory already in use before comparing against the runtime maximum. saveBitmapToFileWithQuality
 * compresses off the main thread and calls SaveCallback.onSaved when the task finishes, whether or
 * not the write succeeded.
 */
package com.quasafen.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Debug;

import logging.core.Logger2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtils {
    /**
     * Receives the target path and the bitmap that was passed in once a save task ends; a null
     * callback is allowed and is skipped.
     */
    public interface SaveCallback {
        void onSaved(String filePath, Bitmap bitmap);
        void onDone();
    }
    
    /**
     * Sums Java heap in use, allocated native heap and the reserve, and answers no once that sum
     * plus width*height*bytesPerPixel reaches maxMemory. Example: 1000x3000 at 3 bytes needs
     * 9,000,000 bytes (about 8.6 MB); with 100 MB in use and a 256 MB max, the reserve is 25.6 MB,
     * so the sum is about 134 MB and the image fits.
     */
    public static boolean hasMemoryFor(long width, long height, int bytesPerPixel) {
        long requestedPixels = width * height;
        long requiredMem = requestedPixels * bytesPerPixel;
        
        long currentlyAllocatedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        currentlyAllocatedMem += Debug.getNativeHeapAllocatedSize();
        currentlyAllocatedMem += getMemoryReserve();
        
        Logger2.forTag("memdebug").debug("  format: "+width+"x"+height+" density:"+bytesPerPixel);
        Logger2.forTag("memdebug").debug("  allocated: %d", currentlyAllocatedMem / 1048576L);
        Logger2.forTag("memdebug").debug("  required:  %d", requiredMem / 1048576L);
        Logger2.forTag("memdebug").debug("  sum:  %d", (requiredMem+currentlyAllocatedMem) / 1048576L);
        Logger2.forTag("memdebug").debug("  max:  %d", Runtime.getRuntime().maxMemory() / 1048576L);
        // The comparison is >=, so a request that lands exactly on the maximum is refused.
        boolean isOverMax = (requiredMem + currentlyAllocatedMem) >= Runtime.getRuntime().maxMemory();
        
        if(isOverMax) {
            Logger2.forTag("memdebug").debug("  fits in memory: no");
            return false;
        }
        
        Logger2.forTag("memdebug").debug("  fits in memory: yes");
        return true;
    }
    
    /**
     * Keeps headroom of 10% of the maximum heap, but never less than 4 MB. A 256 MB max gives
     * about 25.6 MB; a 32 MB max gives 4 MB, because 10% would be only 3.2 MB.
     */
    public static long getMemoryReserve() {
        long fourMB = 4 * 1024 * 1024;
        long tenPercent = (long) (Runtime.getRuntime().maxMemory() * 0.1);
        return Math.max(fourMB, tenPercent);
    }
    
    /**
     * Sizes the output from the first file's bounds alone: one image wide and all images stacked
     * in height. imagePaths must be non-empty, or get(0) throws IndexOutOfBoundsException.
     */
    public static Bitmap combineImages(Activity activity, ArrayList<String> imagePaths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePaths.get(0), options);
        
        // resulting image size after combining images, could possibly be resized
        int height = options.outHeight * imagePaths.size();
        int width = options.outWidth;
        
        int inSampleSize = 1;
        int maxReduction = 16;
        
        // The estimate uses three bytes per pixel, but the bitmap is created as RGB_565 at two,
        // which gives the check extra margin.
        final int DEFAULT_BYTES_PER_PIXEL = 3;
        // Tries power-of-two sample sizes 1 through 8. If none fits, the loop exits at 16 and
        // that size is used without a check.
        while (inSampleSize < maxReduction) {
            if(hasMemoryFor(
                    (int) (width/(double) inSampleSize),
                    (int) (height/(double) inSampleSize),
                    DEFAULT_BYTES_PER_PIXEL)) {
                break;
            }
            inSampleSize *= 2;
        }
        
        Logger2.forTag("combineImages").debug("downscaling factor: "+inSampleSize);
        
        // Example: four 1000x1500 images give 1000x6000; if the check first passes at sample size
        // 2, the canvas is 500x3000.
        Bitmap b = Bitmap.createBitmap(width/inSampleSize, height/inSampleSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        Matrix m = new Matrix();
        Paint p = new Paint();
        
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // A power-of-two sample size is used as given, so decoded sizes match width/inSampleSize.
        decodeOptions.inSampleSize = inSampleSize; // might be set to higher value to save memory
        
        for (int i = 0; i < imagePaths.size(); i++) {
            Bitmap src = BitmapFactory.decodeFile(imagePaths.get(i), decodeOptions); // might be a resized version of image.
            canvas.drawBitmap(src, m, p);
            // Shifts the matrix down by the decoded height of the image just drawn, so the next
            // image is drawn directly below it.
            m.postTranslate(0, src.getHeight());
            // Recycling right after drawing frees each source before the next one is decoded, so
            // at most one source sits in memory beside the canvas.
            src.recycle();
        }
        
        return b;
    }
    
    public static void saveBitmapToFile(Bitmap bmp, String filepath, SaveCallback callback) {
        // Uses a fixed JPEG quality of 40.
        saveBitmapToFileWithQuality(bmp, filepath, callback, 40);
    }
    
    public static void saveBitmapToFileWithQuality(
            final Bitmap bmp, final String filepath, final SaveCallback callback, final int quality) {
        // doInBackground writes the file off the main thread; onPostExecute then runs on the main
        // thread and reports to the callback.
        new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    FileOutputStream fos = new FileOutputStream(filepath);
                    try {
                        // Compression errors are caught here so that finally still closes the
                        // stream; an IOException from opening or closing the file goes to the
                        // outer catch instead.
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                        Logger2.forTag("saveBitmapToFile").debug("image saved to "+filepath);
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                return null;
            }
    
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(callback != null) {
                    callback.onSaved(filepath, bmp);
                }
            }
        }.execute();
    }
}
