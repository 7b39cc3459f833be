package com.quasafen.android.util;

import android.content.Context;

import java.io.File;

/**
 * The folder in the app's cache where receipt photos wait until they are sent.
 */
public class PhotoCache {

    private static final String PHOTO_DIR = "photos";

    /**
     * The folder's path, creating the folder when it is missing.
     */
    public static String getPhotoCacheDir(Context context) {
        File dir = photoDir(context);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isPhotoDirMissing(Context context) {
        return !photoDir(context).isDirectory();
    }

    /**
     * Deletes every photo in the folder.
     */
    public static void clearPhotoCache(Context context) {
        File[] files = photoDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File photoDir(Context context) {
        return new File(context.getCacheDir(), PHOTO_DIR);
    }
}
