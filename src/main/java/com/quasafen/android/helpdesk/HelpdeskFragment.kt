package com.quasafen.android.helpdesk

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.model.ticket.Ticket
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.TicketListRequest
import com.quasafen.android.register.RegisterActivity
import com.quasafen.android.util.ViewUtils

/**
 * Keeps the tab choice and unread flags in the fragment so they can be reapplied whenever tickets
 * reload.
 */
class HelpdeskFragment : BaseFragment2() {

    private val _ticketAdapter = HelpdeskTicketAdapter()
    // Track whether we are showing open or closed tickets in the tabbed view.
    private var _showingClosed = false
    // Tracks if tickets have been loaded from the server at least once.
    private var _dataLoaded = false
    // Flags indicating if there are any unread open/closed tickets.
    private var _hasUnreadOpen = false
    private var _hasUnreadClosed = false

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the helpdesk fragment layout for the tabbed Open/Closed view.
        val view = inflater.inflate(R.layout.helpdesk_fragment_layout, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup RecyclerView with adapter and divider between items.
        requireView().findViewById<RecyclerView>(ViewIds.helpdeskTicketRecycler)
            .layoutManager = LinearLayoutManager(context)

        // Setup the RecyclerView for tickets.
        requireView().findViewById<RecyclerView>(ViewIds.helpdeskTicketRecycler)
            .adapter = _ticketAdapter

        // Keeps the default divider when the custom drawable or the context is unavailable.
        val decoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.divider_default)?.let {
                decoration.setDrawable(it)
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.helpdeskTicketRecycler)
            .addItemDecoration(decoration)

        // Wire up tab button click handlers and the new-ticket button.
        requireView().findViewById<TextView>(ViewIds.openTicketsButton).setOnClickListener {
            showTickets(false)
        }

        requireView().findViewById<TextView>(ViewIds.closedTicketsButton).setOnClickListener {
            showTickets(true)
        }

        // Does nothing while initAppData is null.
        requireView().findViewById<ImageView>(ViewIds.createTicketButton).setOnClickListener {
            val app = initAppData

            if (app != null) {
                if (app.isRegistered)
                {
                    // If registered, go to form to create ticket. 
                    val intent = Intent(context, TicketFormActivity::class.java)
                    startActivity(intent)
                }
                else
                {
                    val intent = Intent(context, RegisterActivity::class.java)
                    // An account counts as existing when the profile is complete or a non-empty
                    // e-mail is stored; TextUtils.isEmpty treats null as empty.
                    val hasAccount = app.isProfileComplete || !TextUtils.isEmpty(preferences.email)
                    intent.putExtras(RegisterActivity.createArgsForRegFromHelpdesk(hasAccount, true))
                    startActivity(intent)
                }
            }
        }

        parentFragmentManager.addOnBackStackChangedListener(_detailsClosedListener)
        // Show the currently selected tab.
        showTickets(_showingClosed)
        // Handle clicks on individual ticket rows to navigate to details.
        _ticketAdapter.onTicketClick = { ticket ->
            openFragmentInContainer(
                TicketDetailsFragment.newInstance(ticket.ticketId, ticket.isClosed),
                true,
                true,
                RPActivity.CONTAINER_FULL_SCREEN
            )
        }
        // Make the "Send a message" placeholder link navigate to create ticket.
        ViewUtils.makeTextClickable(
            context,
            requireView().findViewById<TextView>(ViewIds.helpdeskEmptyMessage),
            "Send a message"
        ) {
            val app = initAppData!!

            if (app.isRegistered) {
                // If registered, go to form to create ticket.
                val intent = Intent(context, TicketFormActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, RegisterActivity::class.java)
                val app = initAppData!!
                val hasAccount = app.isProfileComplete || !TextUtils.isEmpty(preferences.email)
                intent.putExtras(RegisterActivity.createArgsForRegFromHelpdesk(hasAccount, true))
                startActivity(intent)
            }
        }
        // Initialize the tab labels.
        updateTabLabels()
        // Display the user ID.
        val helpdeskUserIdText = requireView().findViewById<TextView>(ViewIds.helpdeskUserIdText)
        // Only the open tab shows this; showTickets hides it on the closed tab.
        helpdeskUserIdText.text = getString(R.string.helpdesk_user_id, deviceId)
    }

    /**
     * Shows either the open or closed tickets, and manages the visibility of the userId field.
     *
     * @param isClosed Whether to show closed tickets or open tickets
     */
    private fun showTickets(isClosed: Boolean) {
        // Stored so later loads filter by the same tab.
        this._showingClosed = isClosed
        // Update tab button states to show which tab is active.
        requireView().findViewById<TextView>(ViewIds.openTicketsButton).isSelected = !isClosed
        requireView().findViewById<TextView>(ViewIds.closedTicketsButton).isSelected = isClosed
        // Only show the user ID on the open tickets tab.
        requireView().findViewById<TextView>(ViewIds.helpdeskUserIdText).visibility = if (isClosed) View.GONE else View.VISIBLE
        _ticketAdapter.filterTickets(isClosed)
        // Update placeholder visibility in case the selected list is empty.
        if (_dataLoaded) {
            updateEmptyPlaceholder()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment starts, so returning from the form or details screens
        // shows current tickets.
        loadTickets()
    }

    // The details open over the list, which stays started: their closing reloads it too.
    private val _detailsClosedListener = FragmentManager.OnBackStackChangedListener {
        if (isResumed && parentFragmentManager.fragments.none { it is TicketDetailsFragment }) {
            loadTickets()
        }
    }

    /**
     * Fetches tickets from the server via TicketListRequest.
     */
    private fun loadTickets() {
        val deviceId = preferences.deviceId
        val subwayToken = rpApplication.requestSubwayToken()
        // Only the first load may use a cached token; once data has loaded, later requests pass
        // false.
        val useCachedToken = !this._dataLoaded

        sendRequest(
            TicketListRequest(deviceId, subwayToken, useCachedToken, true),
            object : RequestCallback<TicketListRequest.TicketListResponse?> {
                override fun onRequestFinished(requestResult: RequestResult<TicketListRequest.TicketListResponse?>?) {
                    // Results arriving after the fragment lost its activity or began removal are
                    // dropped, since the view lookups below would fail.
                    if (rpActivity() != null && !isRemoving && requestResult != null) {

                        val ticketListResponse = requestResult.getData()
                        if (ticketListResponse != null && ticketListResponse.isSuccess) {
                            // Set before displaying so later tab switches also update the
                            // placeholder.
                            _dataLoaded = true
                            val tickets = ticketListResponse.tickets
                            // Count unread tickets across both tabs for the menu badge.
                            val unreadCount = ticketListResponse.tickets?.count(){ !it.isRead } ?: 0
                            rpApplication.unreadTicketCount = unreadCount
                            displayTickets(tickets)
                        }
                    }
                }

            }
        )
    }

    private fun displayTickets(tickets: List<Ticket>?) {
        // Update unread flags and refresh the tab labels before showing the list.
        updateUnreadFlags(tickets)
        // Reapplies the current tab to the new data.
        _ticketAdapter.setTickets(tickets, this._showingClosed)
        updateEmptyPlaceholder()
    }

    /**
     * Shows the empty placeholder when the currently visible filtered
     * list is empty.
     */
    private fun updateEmptyPlaceholder() {
        val hasTickets = _ticketAdapter.hasVisibleTickets
        requireView().findViewById<LinearLayout>(ViewIds.helpdeskEmptyPlaceholder)
            .visibility = if (hasTickets) View.GONE else View.VISIBLE
    }

    /**
     * Computes whether there are any unread open/closed tickets and
     * refreshes the tab labels.
     */
    private fun updateUnreadFlags(tickets: List<Ticket>?) {
        // A null list clears both flags, so both tabs show their plain labels.
        this._hasUnreadOpen = tickets?.any { !it.isClosed && !it.isRead } ?: false
        this._hasUnreadClosed = tickets?.any { it.isClosed && !it.isRead } ?: false
        updateTabLabels()
    }

    /**
     * Updates the tab button text for the open and closed tabs depending
     * on unread ticket status.
     */
    private fun updateTabLabels() {
        requireView().findViewById<TextView>(ViewIds.openTicketsButton).setText(if (_hasUnreadOpen)R.string.open_unread else R.string.open)
        requireView().findViewById<TextView>(ViewIds.closedTicketsButton).setText(if (_hasUnreadClosed)R.string.closed_unread else R.string.closed)
    }

    override fun isCancelable(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.removeOnBackStackChangedListener(_detailsClosedListener)
    }
}
