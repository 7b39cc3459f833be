package com.quasafen.android.util;

import android.content.Context;

import java.io.File;

/**
 * The folder in the app's cache where the camera keeps the photos it takes until they are sent.
 */
public class PhotoCache {
    private static final String DIR = "photos";

    /**
     * The folder's path; the folder is made when missing.
     */
    public static String getPhotoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isPhotoDirMissing(Context context) {
        return context == null || !new File(context.getCacheDir(), DIR).isDirectory();
    }

    /**
     * Deletes every photo in the folder; without a context nothing happens.
     */
    public static void clearPhotoCache(Context context) {
        if (context == null) {
            return;
        }
        File[] files = new File(context.getCacheDir(), DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
