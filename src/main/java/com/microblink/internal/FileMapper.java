/*
 * Filters a File array down to a list, keeping entries whose absolute path contains the pattern;
 * DiskUtils.capturedFiles uses it to pick the captured images for one id before sorting them by
 * time stamp.
 */
package com.microblink.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.EntityMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileMapper implements EntityMapper<List<File>, File[]> {

    private static final String TAG = "FileMapper";
    private final String pattern;

    FileMapper(@Nullable String pattern) {
        this.pattern = pattern;
    }

    @Nullable
    @Override
    public List<File> transform(@NonNull File[] entity) {
        // An empty array, or any exception while filtering, yields null rather than an empty list.
        if (entity.length > 0) {
            try {
                List<File> files = new ArrayList<>();
                for (File file : entity) {
                    if (file == null) continue;
                    // With no pattern every non-null entry is kept, directories included;
                    // otherwise containsId also requires an existing regular file.
                    if (Utility.isNullOrEmpty(pattern) || DiskUtils.containsId(file, pattern))
                        files.add(file);
                }
                return files;
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
        return null;
    }
}
