package com.jalvibex.library;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The library's shared parts: context, storage, options, executor and screenshot helper. The app
 * calls init(Context) once before using the crash or hidden-view parts.
 */
public class LibraryCore {

    private static final LibraryCore INSTANCE = new LibraryCore();
    private static final int MAX_BODY_DATA_LENGTH = 10 * 1024;

    private volatile Context context;
    private volatile Storage storage;
    private final Options options = new Options();
    private final ScreenshotHelper screenshotHelper = new ScreenshotHelper();
    private ScheduledThreadPoolExecutor scheduledExecutor;

    public static LibraryCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.storage = new Storage(this.context);
    }

    public Context getContext() {
        return context;
    }

    public Storage getStorage() {
        return storage;
    }

    public Options getOptions() {
        return options;
    }

    public ScreenshotHelper getScreenshotHelper() {
        return screenshotHelper;
    }

    public int getMaxBodyDataLength() {
        return MAX_BODY_DATA_LENGTH;
    }

    public synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(1, runnable -> {
                Thread thread = new Thread(runnable, "jalvibex");
                thread.setDaemon(true);
                return thread;
            });
            // Cancelled periodic tasks leave the queue at once.
            scheduledExecutor.setRemoveOnCancelPolicy(true);
        }
        return scheduledExecutor;
    }
}
