package com.quasafen.android.util;

import android.content.Context;

import java.util.Date;

/**
 * The date line of a notification: the service's UTC time in local time, as relative text
 * ("Just now", "Today", a weekday, or the date).
 */
public class NotificationTextFormatter {

    public static CharSequence format(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return DateHelper.INSTANCE.formatRelativeDate(DateHelper.INSTANCE.toLocalCalendar(date).getTimeInMillis());
    }
}
