/*
 * Shows a filtered subset of help-desk tickets in a RecyclerView. setTickets stores the full list
 * and then calls filterTickets, which rebuilds _visibleTickets from the tickets whose isClosed
 * matches the flag and refreshes every row. Binding and item counts read only _visibleTickets, and
 * tapping a row passes the bound ticket to onTicketClick. Until setTickets receives a non-null
 * list, every filter leaves the list empty.
 */
package com.quasafen.android.helpdesk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.R
import com.quasafen.android.model.ticket.Ticket

class HelpdeskTicketAdapter : RecyclerView.Adapter<HelpdeskTicketAdapter.TicketViewHolder>() {
    private var _tickets: List<Ticket>? = null
    private var _visibleTickets: MutableList<Ticket> = ArrayList()
    private var _showClosed = false
    var onTicketClick: ((Ticket) -> Unit)? = null

    class TicketViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val _titleView: TextView = view.findViewById(R.id.helpdeskItemTitle)
        private val _descriptionView: TextView = view.findViewById(R.id.helpdeskItemDescription)
        private val _iconView: ImageView = view.findViewById(R.id.helpdeskItemIcon)
        private val _readStatusView: View = view.findViewById(R.id.helpdeskItemReadStatus)
        private val _dateView: TextView = view.findViewById(R.id.helpdeskItemDate)

        val titleView: TextView get() = _titleView
        val descriptionView: TextView get() = _descriptionView
        val iconView: ImageView get() = _iconView
        val readStatusView: View get() = _readStatusView
        val dateView: TextView get() = _dateView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.helpdesk_ticket_item, parent, false)
        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticketHolder = holder
        // The position indexes the filtered list, not the full _tickets list.
        val ticket = _visibleTickets[position]
        ticketHolder.titleView.text = ticket.subject
        ticketHolder.descriptionView.text = ticket.description
        // The icon is shown only for pending tickets, and the read-status marker only for unread
        // ones.
        ticketHolder.iconView.visibility = if (ticket.isPending) View.VISIBLE else View.GONE
        ticketHolder.readStatusView.visibility = if (ticket.isRead) View.GONE else View.VISIBLE
        ticketHolder.dateView.text = ticket.statusText

        // The listener is replaced on every bind so that a recycled row reports the ticket it
        // shows now, not one it showed earlier.
        ticketHolder.view.setOnClickListener {
            onTicketClick?.invoke(ticket)
        }
    }

    override fun getItemCount(): Int {
        return _visibleTickets.size
    }

    /**
     * Sets the full list of tickets and applies filtering based on the
     * showClosed flag.
     */
    fun setTickets(tickets: List<Ticket>?, showClosed: Boolean) {
        this._tickets = tickets
        // A null list leaves no visible tickets until another setTickets call gives a non-null
        // one.
        filterTickets(showClosed)
    }

    /**
     * Applies filtering to the currently loaded tickets, showing only
     * open or closed tickets based on the showClosed flag.
     */
    fun filterTickets(showClosed: Boolean) {
        this._showClosed = showClosed
        // Clearing first means a null _tickets yields an empty visible list instead of stale rows.
        this._visibleTickets.clear()

        // With showClosed false and tickets open A, closed B, open C, the visible list becomes A
        // and C in their original order.
        _tickets?.let { allTickets ->
            _visibleTickets = allTickets
                .filter { it.isClosed == showClosed }
                .toMutableList()
        }

        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Returns true if there are any tickets currently visible in the
     * filtered set, used to show or hide the empty-state placeholder.
     */
    val hasVisibleTickets: Boolean
        get() = _visibleTickets.isNotEmpty()

}
