package com.quasafen.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Turns the camera's JPEG bytes into a bitmap, turned upright by the camera's orientation, off the
 * main thread.
 */
public class ImageSaveTask extends AsyncTask<byte[], Void, Bitmap> {

    public interface TaskListener {
        /**
         * @param bitmap the picture, or null when it could not be read
         * @param error  why it could not be read, or null
         * @param uri    where the picture is stored; null, as it is kept in memory only
         */
        void onImageCaptured(Bitmap bitmap, Exception error, String uri);
    }

    private final TaskListener listener;
    private final int sampleSize;
    private final int orientation;
    private Exception error;

    /**
     * @param sampleSize  decode at 1/sampleSize of the size (values below 2 decode at full size)
     * @param orientation degrees the picture is turned clockwise to be upright
     */
    public ImageSaveTask(TaskListener listener, int sampleSize, int orientation) {
        this.listener = listener;
        this.sampleSize = sampleSize;
        this.orientation = orientation;
    }

    @Override
    protected Bitmap doInBackground(byte[]... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (sampleSize > 1) {
                options.inSampleSize = sampleSize;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(params[0], 0, params[0].length, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("The camera's picture could not be decoded");
            }
            if (orientation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.onImageCaptured(bitmap, error, null);
    }
}
