/*
 * Gson model of a support ticket whose raw status, read status, update flag and date stay private.
 * Callers read them only through derived flags and a status label. Status comparisons ignore case.
 */
package com.quasafen.android.model.ticket

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Ticket {
    /**
     * SimpleDateFormat is not thread-safe, so each Ticket keeps its own. It spells out the English
     * month and writes the day without a leading zero. Transient: Gson leaves it out.
     */
    @Transient
    private val dateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)

    @SerializedName("TicketID")
    var ticketId: Int = 0
        private set

    @SerializedName("TicketComments")
    var comments: MutableList<TicketComment>? = null
        private set

    @SerializedName("Success")
    var isSuccess: Boolean = false
        private set

    @SerializedName("TicketDisplayDateString")
    private var displayDate: Date? = null

    @SerializedName("TicketReadStatus")
    private var readStatus: String? = null

    @SerializedName("TicketStatus")
    private var status: String? = null

    @SerializedName("TicketHasUpdate")
    private var hasUpdate: Boolean = false

    @SerializedName("Subject")
    var subject: String? = null
        private set

    @SerializedName("TicketDescription")
    var description: String? = null
        private set

    val isClosed: Boolean get() {
        // A null status compares unequal to both strings, so a ticket without a status counts as
        // open; "Solved" and "CLOSED" both count as closed.
        return status.equals("solved", ignoreCase = true) || status.equals("closed", ignoreCase = true)
    }

    val isRead: Boolean get() {
        return readStatus.equals("read", ignoreCase = true)
    }

    val isPending: Boolean get() {
        return status.equals("pending", ignoreCase = true)
    }

    /**
     * Closed takes precedence over hasUpdate, so a closed ticket with an update still reads
     * "Closed". Without a date, the label is the bare phrase with no trailing space.
     */
    val statusText: String get() {
        val date = displayDate?.let { " " + dateFormat.format(it) } ?: ""
        return if (isClosed) {
            "Closed$date"
        } else if (hasUpdate) {
            "Last updated$date"
        } else {
            "Sent$date"
        }
    }
}
