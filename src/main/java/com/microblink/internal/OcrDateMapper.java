/*
 * Turns the OCR result's date and time strings into one DateTime, or null when neither can be
 * used. The date and the time are parsed separately, so a failure in one is logged and the other
 * is still mapped.
 */
package com.microblink.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.DateTime;
import com.microblink.EntityMapper;
import com.microblink.OcrResult;
import com.microblink.TypeValueUtils;

import java.util.Date;

public final class OcrDateMapper implements EntityMapper<DateTime, OcrResult> {

    private static final String TAG = "OcrDateMapper";

    @Nullable
    @Override
    public final DateTime transform(@NonNull OcrResult ocrResult) {
        DateTime datetime = null;
        if (!Utility.isNullOrEmpty(ocrResult.date)) {
            try {
                Date date = DateUtils.parseDateTime(ocrResult.date);
                if (date != null) {
                    Date now = new Date();
                    // A parsed date later than the moment of mapping is dropped, while the time
                    // may still be kept.
                    if (date.before(now)) {
                        String result = DateUtils.shortDate(date);
                        datetime = new DateTime().dateTime(date);
                        datetime.date(TypeValueUtils.valueOf(result, ocrResult.dateConfidence));
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
        if (!Utility.isNullOrEmpty(ocrResult.time)) {
            try {
                Date date = DateUtils.parseDateTime(ocrResult.time);
                if (date != null) {
                    String result = DateUtils.shortTime(date);
                    // Creates the DateTime here when the date was missing or rejected, so a result
                    // can carry a time with no date.
                    if (datetime == null) datetime = new DateTime();
                    datetime.time(TypeValueUtils.valueOf(result, ocrResult.timeConfidence));
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
        return datetime;
    }
}
