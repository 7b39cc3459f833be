package com.microblink;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.microblink.internal.DiskUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores the pictures a user confirms: where the scan options say, and always a copy in the
 * app's own files for the scan's upload.
 */
final class FrameUploadRepository {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;

    FrameUploadRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes the frame off the calling thread; the task gives its file (null when it could not be
     * written).
     */
    Task<File> capture(final ScanOptions options, final Bitmap bitmap, final String receiptId, final int blurScore) {
        final FrameCharacteristics fc = options.frameCharacteristics();
        return Tasks.call(EXECUTOR, new Callable<File>() {
            @Override
            public File call() {
                String name = DiskUtils.createName(receiptId, bitmap.getWidth(), bitmap.getHeight(), blurScore, fc);
                return DiskUtils.writeToDisk(context, name, DiskUtils.MICRO_BLINK_DIRECTORY_CAPTURED, bitmap, fc);
            }
        });
    }

    void captureToInternal(Bitmap bitmap, String receiptId, int blurScore) {
        FrameCharacteristics fc = FrameCharacteristics.newBuilder().storeFrames(true).externalStorage(false).build();
        DiskUtils.writeToDiskAsync(context, DiskUtils.createName(receiptId + "_internal", bitmap.getWidth(), bitmap.getHeight(), blurScore, fc), bitmap, fc);
    }
}
