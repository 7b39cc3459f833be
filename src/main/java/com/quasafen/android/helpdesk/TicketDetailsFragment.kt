/*
 * Shows one help desk ticket's comments and status, and lets the user add a comment or close the
 * ticket. The ticket id and closed flag come from the arguments built by newInstance.
 * onViewCreated wires the views and listeners, onStart reloads the ticket on every start, and a
 * successful load feeds the comment adapter, the scroll-to-bottom and the status banner. A closed
 * ticket hides the comment button and shows a link to a new ticket form or to registration. An
 * open ticket gets an action bar button that asks for a reason, sends it as a "solved" comment and
 * pops the back stack once that succeeds.
 */
package com.quasafen.android.helpdesk

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.R
import com.quasafen.android.RPApplication
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.model.ticket.Ticket
import com.quasafen.android.model.ticket.TicketComment
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.net.TicketCommentRequest
import com.quasafen.android.net.TicketDetailRequest
import com.quasafen.android.register.RegisterActivity
import com.quasafen.android.util.ViewUtils
import logging.core.Logger2

class TicketDetailsFragment : BaseFragment2() {
    /**
     * Set from the arguments in onViewCreated; until then getTitle sees false and returns an empty
     * title.
     */
    private var isClosed = false
    /**
     * Kept on the fragment, not the view, so a recreated view reuses the same adapter and the
     * ticket it already holds.
     */
    private var commentsAdapter: CommentAdapter? = null
    /**
     * Goes negated into TicketDetailRequest, so the flag sent is true until one load succeeds and
     * false after that.
     */
    private var detailsLoaded = false

    /**
     * Falls back to 0 when there are no arguments or the key is missing.
     */
    private val ticketId: Int
        get() = arguments?.getInt(TICKET_ID_PARAM) ?: 0

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ticket_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isClosed = arguments?.getBoolean(IS_CLOSED_PARAM) ?: false
        if (isClosed) {
            requireView().findViewById<FrameLayout>(R.id.ticketCommentButtonContainer).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ticketClosedText).visibility = View.VISIBLE
            ViewUtils.makeTextClickable(
                context, requireView().findViewById<TextView>(R.id.ticketClosedText), "contact our support team"
            ) {
                // Registered users open the ticket form. Everyone else goes to registration with
                // the help desk arguments.
                if (initAppData.isRegistered()) {
                    val intent = Intent(context, TicketFormActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, RegisterActivity::class.java)
                    // True when the profile is complete. Otherwise true only if an email is
                    // stored, so an incomplete profile with an empty email gives false.
                    val isLoggedIn = if (initAppData.isProfileComplete) true else !TextUtils.isEmpty(preferences.email)
                    intent.putExtras(RegisterActivity.createArgsForRegFromHelpdesk(isLoggedIn, true))
                    startActivity(intent)
                }
            }
        } else {
            // Only open tickets get the close button.
            actionBarController.setActionButton(R.layout.actionbar_button, R.string.close_request, object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog = CloseTicketDialogFragment()
                    // The reason entered in the dialog becomes the text of the closing comment.
                    dialog.reasonCallback = { closeReason ->
                        closeRequest(closeReason)
                    }
                    showDialog2(dialog)
                }
            })
        }

        // Created only once, so the adapter survives view recreation.
        if (commentsAdapter == null) {
            commentsAdapter = CommentAdapter(context)
        }
        requireView().findViewById<RecyclerView>(R.id.commentsRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.commentsRecycler).adapter = commentsAdapter
        // The default divider is kept unless both a context and the custom drawable are available.
        val itemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.divider_default)?.let { drawable ->
                itemDecoration.setDrawable(drawable)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.commentsRecycler).addItemDecoration(itemDecoration)

        // An available attachment opens in the preview fragment. Any other attachment opens its
        // url in a web view. Both are pushed full screen.
        commentsAdapter?.itemClickListener = { commentAttachment ->
            Logger2.debug("Open comment attachment by url: " + commentAttachment.url)

            if (commentAttachment.isAvailable) {
                openFragmentInContainer(
                    AttachmentPreviewFragment.newInstance(commentAttachment.fileName, commentAttachment.url, false), true, true, RPActivity.CONTAINER_FULL_SCREEN
                )
            } else {
                openFragmentInContainer(WebViewFragment.newInstance(commentAttachment.url, commentAttachment.fileName), true, true, RPActivity.CONTAINER_FULL_SCREEN)
            }
        }

        requireView().findViewById<TextView>(R.id.ticketCommentButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The id goes out under the same key this fragment reads, for the comment screen
                // to use.
                val intent = Intent(context, AddCommentActivity::class.java)
                intent.putExtra(TICKET_ID_PARAM, ticketId)
                startActivity(intent)
            }
        })
    }

    private fun scrollCommentsIntoView() {
        // Posted so the scroll runs after the new comments are laid out. Scrolling at once would
        // stop short of the end.
        requireView().findViewById<NestedScrollView>(R.id.ticketDetailsScrollView).post {
            // The view may already be gone when this runs
            view?.findViewById<NestedScrollView>(R.id.ticketDetailsScrollView)
                ?.fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the comment screen shows the latest comments.
        loadTicketDetails()
    }

    private fun loadTicketDetails() {
        val id = ticketId
        val userId = preferences.deviceId
        val subwayToken = rpApplication.requestSubwayToken()

        val request = TicketDetailRequest(id, userId, subwayToken, !detailsLoaded)
        sendRequest(request, object : RequestCallback<Ticket> {
            override fun onRequestFinished(result: RequestResult<Ticket>?) {
                // Results that arrive after the fragment is detached or being removed are dropped,
                // since the views may be gone.
                if (rpActivity == null || isRemoving || result == null) {
                    return
                }

                val ticket = result.data
                if (ticket == null || !ticket.isSuccess) {
                    return
                }
                // Set only on success, so a failed first load sends the first-load flag again next
                // time.
                detailsLoaded = true
                // The same object as ticket, already checked for null and success.
                applyTicketDetails(result.data)
            }
        })
    }

    private fun applyTicketDetails(ticket: Ticket?) {
        // The adapter takes the whole ticket and builds its comment list from it.
        commentsAdapter?.ticket = ticket
        scrollCommentsIntoView()
        updateStatusBanner(ticket)
    }

    private fun updateStatusBanner(ticket: Ticket?) {
        // The banner is updated only for a missing or open ticket. A pending ticket shows the
        // waiting text on c_12, and any other case, null included, shows the will-reply text on
        // green.
        if (ticket == null || !ticket.isClosed) {
            var statusColor: Int
            if (ticket != null && ticket.isPending) {
                requireView().findViewById<TextView>(R.id.ticketStatusBanner).setText(R.string.ticket_status_waiting)
                statusColor = R.color.c_12
            } else {
                requireView().findViewById<TextView>(R.id.ticketStatusBanner).setText(R.string.ticket_status_will_reply)
                statusColor = R.color.green
            }
            requireView().findViewById<TextView>(R.id.ticketStatusBanner).setBackgroundResource(statusColor)
            requireView().findViewById<TextView>(R.id.ticketStatusBanner).visibility = View.VISIBLE
        }
    }

    private fun closeRequest(text: String) {
        // Everything goes through the hosting activity, so nothing is sent while the fragment is
        // detached.
        val activity = rpActivity
        if (activity != null) {
            val rpApplication: RPApplication = activity.rpApplication
            val comment = TicketComment()
            comment.text = text

            val id = ticketId
            val userId = activity.preferences.deviceId
            val subwayToken = rpApplication.requestSubwayToken()
            // Closes the ticket by posting the reason as a comment with status "solved".
            val request = TicketCommentRequest(id, comment, "solved", userId, subwayToken)
            activity.startRequest(request, object : RequestCallback<ReturnMessageDataSet> {
                override fun onRequestFinished(result: RequestResult<ReturnMessageDataSet>?) {
                    // A failed request leaves the ticket open, so the screen stays in place.
                    if (result?.data?.isSuccess != true) {
                        return
                    }
                    // Pops only if the fragment is still attached when the reply arrives.
                    if (getActivity() != null) {
                        val fragmentManager = getFragmentManager()
                        fragmentManager?.popBackStack()
                    }
                }
            })
        }
    }

    override fun getTitle(): CharSequence {
        // Closed tickets show the closed requests title. Open tickets show an empty one.
        return if (isClosed) {
            getString(R.string.closed_requests)
        } else {
            ""
        }
    }

    override fun isNavigationLocked(): Boolean {
        val rpActivity = rpActivity
        // Navigation stays locked while the activity shows its progress bar, so a running request
        // is not left behind.
        return rpActivity != null && rpActivity.isProgressBarVisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TICKET_ID_PARAM = "TICKET_ID_PARAM"
        private const val IS_CLOSED_PARAM = "IS_CLOSED_PARAM"

        /**
         * Stores the id and closed flag in the arguments under the keys the getters above read.
         */
        fun newInstance(ticketId: Int, isClosed: Boolean): TicketDetailsFragment {
            val bundle = Bundle()
            bundle.putInt(TICKET_ID_PARAM, ticketId)
            bundle.putBoolean(IS_CLOSED_PARAM, isClosed)
            val fragment = TicketDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
