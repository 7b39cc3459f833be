package com.quasafen.android.homepage

import com.quasafen.android.util.GsonUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats the sweepstakes' closing date (server text) for the drawing line.
 */
object DateUtils2 {

    /** A date the server formats in no known way is shown as it came; none gives "". */
    fun formatDate(closingDate: String?): String {
        if (closingDate.isNullOrEmpty()) return ""
        val date = GsonUtils.parseDate(closingDate) ?: return closingDate
        return SimpleDateFormat("MMMM d, yyyy", Locale.US).format(date)
    }
}
