package com.microblink.internal;

import android.support.annotation.Nullable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the dates and times read from receipts and formats dates for the server.
 */
public final class DateUtils {

    /**
     * Forms a receipt's date or time is read in, tried in this order. A two-letter year reads a
     * two-digit year in the current century and a four-digit one as written.
     */
    private static final String[] PATTERNS = {
            "MM/dd/yy", "dd-MM-yy", "dd.MM.yy", "yyyy-MM-dd",
            "HH:mm:ss", "HH:mm", "hh:mm a", "hh:mma"
    };

    private DateUtils() {
    }

    /**
     * The date of the first pattern that reads the whole text, or null.
     */
    @Nullable
    public static Date parseDateTime(String text) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text.trim(), position);
            if (date != null && position.getIndex() == text.trim().length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * e.g. 25-12-2019, the form the server takes purchase dates in.
     */
    public static String shortDate(Date date) {
        return dateToString("dd-MM-yyyy", date);
    }

    /**
     * e.g. 14:05.
     */
    public static String shortTime(Date date) {
        return dateToString("HH:mm", date);
    }

    public static String dateToString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
