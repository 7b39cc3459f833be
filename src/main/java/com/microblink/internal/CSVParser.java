/*
 * Reads a CSV file from the app's assets into a list of rows, each a list of string fields. A
 * first pass stores the lines and finds the widest row. A second pass splits each line again and
 * pads short rows with empty strings, so every row has that width. An open or read failure is
 * logged and yields null.
 */
package com.microblink.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

public final class CSVParser {

    private final static String TAG = "CSVParser";
    /**
     * Splits on a comma only when an even number of double quotes follows it to the end of the
     * line. Commas inside quoted fields therefore stay in the field, and the quotes are kept.
     */
    private final static String DELIMITER = ",(?=([^\"]*\"[^\"]*\")*(?![^\"]*\"))";

    private Context context;

    public CSVParser(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Nullable
    public final ArrayList<ArrayList<String>> parseFromFile(@NonNull String filename) {
        ArrayList<ArrayList<String>> result = null;
        BufferedSource bs = null;
        try {
            InputStream is = context.getAssets().open(filename);
            bs = Okio.buffer(Okio.source(is));

            String line = null;
            List<String> lines = new ArrayList<>();
            int columns = 0;
            int rows = 0;
            while ((line = bs.readUtf8Line()) != null) {
                lines.add(line);
                // String.split drops trailing empty fields, so "a,b,," counts as 2 columns here.
                String lineColumns[] = line.split(DELIMITER);
                if (lineColumns.length > columns) {
                    columns = lineColumns.length;
                }
                rows++;
            }
            result = new ArrayList<>();
            for (int i = 0; i < rows; i++) {
                String rowString = lines.get(i);
                String[] rowArray = rowString.split(DELIMITER);
                if (rowArray.length > 0) {
                    ArrayList<String> validRow = new ArrayList<>();
                    for (int j = 0; j < columns; j++) {
                        validRow.add(j < rowArray.length ? rowArray[j] : "");
                    }
                    result.add(validRow);
                }
            }
            return result;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return null;
        } finally {
            if (bs != null) {
                try {
                    // Closing also closes the asset stream wrapped by the buffer, on success and
                    // on failure alike.
                    bs.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
