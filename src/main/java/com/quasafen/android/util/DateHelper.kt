/*
 * Converts dates into calendars whose fields read as local wall-clock time, and turns timestamps
 * into short relative labels in US English. Both functions read the device's current time zone and
 * clock on each call and keep no state.
 */
package com.quasafen.android.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateHelper {

    /**
     * Returns a calendar still set to UTC whose fields are moved by the local offset; for a zone
     * at UTC+2 in daylight time with one hour of savings, 10:00 UTC gains three hours and reads
     * 13:00.
     */
    fun toLocalCalendar(date: Date): Calendar {
        val timeZoneUtc = TimeZone.getTimeZone("UTC")
        val timeZoneLocal = Calendar.getInstance().timeZone
        val calendarUtc = Calendar.getInstance()

        calendarUtc.timeZone = timeZoneUtc
        calendarUtc.time = date

        // Converting the date to local zone
        calendarUtc.add(Calendar.MILLISECOND, timeZoneUtc.rawOffset * -1)
        if (timeZoneUtc.inDaylightTime(calendarUtc.time)) {
            calendarUtc.add(Calendar.MILLISECOND, calendarUtc.timeZone.dstSavings * -1)
        }
        calendarUtc.add(Calendar.MILLISECOND, timeZoneLocal.rawOffset)
        if (timeZoneLocal.inDaylightTime(calendarUtc.time)) {
            calendarUtc.add(Calendar.MILLISECOND, timeZoneLocal.dstSavings)
        }

        return calendarUtc
    }

    /**
     * Checks run in order, so a time under ten minutes old, or any future time, is "Just now"
     * before today or yesterday is tested.
     */
    fun formatRelativeDate(time: Long): String {
        val now = Calendar.getInstance()
        val diff = now.timeInMillis - time

        return when {
            diff < 10 * 60 * 1000 -> "Just now"
            DateUtils.isToday(time) -> "Today"
            isYesterday(time) -> "Yesterday"
            diff < 7 * 24 * 60 * 60 * 1000 -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)
            }
            else -> {
                val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                sdf.format(time)
            }
        }
    }

    /**
     * A time is yesterday when moving it forward one day lands on today.
     */
    private fun isYesterday(time: Long): Boolean = DateUtils.isToday(time + 24 * 60 * 60 * 1000)
}
