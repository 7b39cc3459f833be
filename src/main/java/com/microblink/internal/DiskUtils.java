package com.microblink.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.microblink.FrameCharacteristics;
import com.microblink.ReceiptSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

/**
 *
 * DiskUtils for store images.
 *
 *
 */
public final class DiskUtils {
    /**
     * Shared by capturedFiles, deleteFilesAsync and writeToDiskAsync, so files written
     * asynchronously are the ones later listed and deleted.
     */
    public static final String MICRO_BLINK_DIRECTORY_CAPTURED = "/microblink/captured";
    private static final String TAG = "DiskUtils";
    private static final String MICRO_BLINK_DIRECTORY_TMP = "/microblink/tmp";
    /**
     * Orders files oldest first by the number timeStamp extracts.
     */
    private static Comparator<File> FILE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            Long f1Timestamp = timeStamp(f1);
            Long f2Timestamp = timeStamp(f2);
            if (f1Timestamp == null) return 1;
            if (f2Timestamp == null) return -1;
            if (f1Timestamp < f2Timestamp) return -1;
            if (f2Timestamp < f1Timestamp) return 1;
            return 0;
        }
    };

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private DiskUtils() {
        throw new InstantiationError(TAG + " constructor can't be called!");
    }

    /**
     * Lists the captured directory, the external one when secondary is set. Only regular files
     * whose path contains id are kept, or all of them when id is empty. Never returns null: no
     * match or any error gives a new empty list.
     */
    @NonNull
    public static List<File> capturedFiles(@NonNull Context context, @NonNull String id, boolean secondary) {
        try {
            File dir = secondary ? externalDirectory(context) : internalDirectory(context);
            if (dir != null) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    List<File> mappedFiles = new FileMapper(id).transform(files);
                    if (!Utility.isNullOrEmpty(mappedFiles)) {
                        Collections.sort(mappedFiles, FILE_COMPARATOR);
                        return mappedFiles;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return new ArrayList<>();
    }

    /**
     * Matches id anywhere in the absolute path, directory names included. Directories never match.
     */
    public static boolean containsId(@NonNull File f, @NonNull String id) {
        return fileExists(f) && f.getAbsolutePath().contains(id);
    }

    /**
     * Filename creation with a "debug" or "receipt" base, depending on the SDK debug mode.
     *
     * @param width - width of the image
     *
     * @param height - height of the image
     *
     * @param index - index of the image
     *
     * @param fc - Frame Characteristics, provides the file extension
     *
     * @return image name, e.g., base_nanoTime_index_width_height followed by the extension
     */
    public static String createName(int width, int height, int index, @NonNull FrameCharacteristics fc) {
        return createName(ReceiptSdk.debug() ? "debug" : "receipt", width, height, index, fc);
    }

    /**
     * Filename creation with the given base.
     *
     * @param base - image base
     *
     * @param width - width of the image
     *
     * @param height - height of the image
     *
     * @param index - index of the image
     *
     * @param fc - Frame Characteristics, provides the file extension
     *
     * @return image name, e.g., base_nanoTime_index_width_height followed by the extension
     */
    public static String createName(@NonNull String base, int width, int height, int index, @NonNull FrameCharacteristics fc) {
        // The nanoTime keeps names distinct for the same index and size. As the first numeric
        // field, it is what timeStamp sorts on. Its origin is arbitrary, so the order only holds
        // among names made in one process. Example: receipt_987654321_2_1280_720 followed by the
        // extension.
        StringBuilder sb = new StringBuilder()
                .append(base).append("_")
                .append(System.nanoTime())
                .append("_").append(index)
                .append("_").append(width)
                .append("_").append(height)
                .append(fc.toExtension());
        return sb.toString();
    }

    /**
     * Here the first numeric field is id, so timeStamp orders cropped files by id, e.g.
     * scanned_frame_42_cropped_640_480.
     */
    public static String croppedFileName(long id, int width, int height, @NonNull FrameCharacteristics fc) {
        return "scanned_frame_" + id + "_cropped_" + width + "_" + height + fc.toExtension();
    }

    /**
     * Removes all files of a directory in internal storage.
     *
     * @param context
     *
     * @param directory - directory in storage from which you want to delete files
     *
     * @param deleteDirectory - delete directory
     *
     */
    public static void deleteFile(@NonNull Context context, @NonNull String directory, boolean deleteDirectory) {
        // Only direct children are removed. A subdirectory that is not empty survives, and the
        // directory delete then fails too. Delete results are ignored.
        try {
            File dir = new File(context.getFilesDir(), directory);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) f.delete();
            }
            if (deleteDirectory) dir.delete();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Removes files from internal storage and, if write permission is granted, all files from external storage.
     *
     * @param context
     *
     * @param directory - directory in storage from which you want to delete files
     *
     * @param id when it is null or empty then delete all internal files in directory,
     *           otherwise delete the internal files whose path doesn't contain id
     *
     * @param deleteDirectory - delete directory
     *
     */
    static void deleteFiles(@NonNull Context context, @NonNull String directory, @Nullable String id, boolean deleteDirectory) {
        try {
            File dir = new File(context.getFilesDir(), directory);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file == null) continue;
                    String name = file.getAbsolutePath();
                    // With an id, any path containing it is kept. With no id, everything goes.
                    if (Utility.isNullOrEmpty(id) || (!Utility.isNullOrEmpty(name) && !name.contains(id))) {
                        file.delete();
                    }
                }
            }
            // This fails while kept files remain in the directory.
            if (deleteDirectory) dir.delete();
            // External files are removed whatever id is, and only when the permission is granted.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File extDir = context.getExternalFilesDir(directory);
                if (extDir != null) {
                    File[] exFiles = extDir.listFiles();
                    // If listing fails, the exception is caught below, after the internal
                    // deletions are already done.
                    for (File f : exFiles) f.delete();
                    if (deleteDirectory) extDir.delete();
                }
            }
        }
        catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Removes captured files in a background thread.
     *
     * @param context
     *
     * @param id when it is null or empty all files are deleted, otherwise files whose path contains id are kept
     *
     * @param deleteDirectory - delete directory
     *
     */
    public static void deleteFilesAsync(@NonNull final Context context, @Nullable final String id, final boolean deleteDirectory) {
        // AsyncTask.execute uses the shared serial executor, so this and writeToDiskAsync run one
        // at a time in the order queued.
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    deleteFiles(context, MICRO_BLINK_DIRECTORY_CAPTURED, id, deleteDirectory);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * The first numeric field, and so the sort key, is the nanoTime unless base itself has a "_"
     * piece starting with a digit.
     */
    public static String directFilename(@NonNull String base, int width, int height, @NonNull FrameCharacteristics fc) {
        return base + "_direct_api_" + System.nanoTime() + "_" + width + "_" + height + fc.toExtension();
    }

    /**
     * Null when external storage is unavailable or the call throws.
     */
    private static File externalDirectory(@NonNull Context c){
        try {
            return c.getExternalFilesDir(MICRO_BLINK_DIRECTORY_CAPTURED);
        }
        catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Only regular files count.
     */
    public static boolean fileExists(@NonNull File f) {
        try {
            return f.isFile() && f.exists();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * The directory is not created here. A missing one lists as null, which capturedFiles handles.
     */
    private static File internalDirectory(@NonNull Context c) {
        try {
            return new File(c.getFilesDir(), MICRO_BLINK_DIRECTORY_CAPTURED);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return null;
    }

    // MARK:- internal methods

    @Nullable
    static Long timeStamp(@NonNull File file) {
        String timestamp = null;
        // Only the name's all-digit pieces count, so a directory or a receipt id that starts with
        // a digit (e.g. a UUID) is not taken for the time stamp.
        List<String> components = Arrays.asList(file.getName().split("_"));
        if (components.size() > 0) {
            for (String component : components) {
                if (component.matches("^[0-9]+$")){
                    timestamp = component;
                    break;
                }
            }
        }

        if (Utility.isNullOrEmpty(timestamp)) return 0L;
        return Long.valueOf(timestamp);
    }

    /**
     * Always writes to internal storage under base; fc only supplies the format and quality.
     * Returns null if the write fails or no regular file results.
     */
    public static File writeToDisk(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull String base, @NonNull String filename, @NonNull FrameCharacteristics fc) {
        try {
            File dir = new File(context.getFilesDir(), base);
            dir.mkdirs();
            File toDisk = new File(dir.getAbsolutePath(), filename);
            BufferedSink sink = Okio.buffer(Okio.sink(toDisk));
            try {
                bitmap.compress(fc.compressFormat(), fc.compressionQuality(), sink.outputStream());
                sink.flush();
            } finally {
                sink.close();
            }
            return fileExists(toDisk) ? toDisk : null;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * writeToDisk method write bitmap in disk.
     *
     *
     *
     * @param context for saving image in internal/external storage
     *
     * @param name - Name of the image
     *
     * @param base - Directory of the image where images are stored.
     *
     * @param bitmap - Bitmap image to write
     *
     * @param fc - Frame Characteristics,
     *             if external storage is true, write the image file to external(secondary) storage,
     *             and outside of debug mode disable media scanner.
     *             Compress format of the image.
     *             If you are storing images on External storage, then make sure you have write permissions.
     *             compress quality reduces the image size - accepts [0 .. 100] percent quality of image compression.
     *
     *
     * @return File in disk if it was written otherwise null
     */
    public static File writeToDisk(@NonNull Context context, @NonNull String name, @NonNull String base, @NonNull Bitmap bitmap, @NonNull FrameCharacteristics fc) {
        try {
            File dir = new File(context.getFilesDir(), base);

            if (fc.externalStorage()) {
                Validate.hasWriteExternalStoragePermissions(context, true);
                // getExternalFilesDir can return null when storage is unavailable; that case is
                // checked below.
                dir = context.getExternalFilesDir(base);
            }

            if (dir == null) {
                Logger.e(TAG, "writeToDisk: couldn't find a writable directory.");
                return null;
            }

            dir.mkdirs();
            // The .nomedia entry is only made for external storage and only outside debug mode.
            if (!ReceiptSdk.debug() && fc.externalStorage()) new File(dir.getAbsolutePath(), ".nomedia").mkdir();
            File file = new File(dir.getAbsolutePath(), name);

            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                bitmap.compress(fc.compressFormat(), fc.compressionQuality(), sink.outputStream());
                sink.flush();
            } finally {
                sink.close();
            }
            // Returns null unless a regular file exists after the write.
            return fileExists(file) ? file : null;

        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Writes to the tmp directory, which capturedFiles never lists. The result is dropped.
     */
    public static void writeToDisk(@NonNull Context context, @NonNull String name, @NonNull Bitmap bitmap, @NonNull FrameCharacteristics fc) {
        writeToDisk(context, name, MICRO_BLINK_DIRECTORY_TMP, bitmap, fc);
    }

    /**
     * Writes to the captured directory on the serial AsyncTask executor. The bitmap must stay
     * unrecycled until the task runs, and failures are only logged.
     */
    public static void writeToDiskAsync(@NonNull final Context context, @NonNull final String name, @NonNull final Bitmap bitmap, @NonNull final FrameCharacteristics fc) {
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    writeToDisk(context, name, MICRO_BLINK_DIRECTORY_CAPTURED, bitmap, fc);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
