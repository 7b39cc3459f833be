/*
 * Renders a ticket's comment thread, one row per entry in ticket.comments, and assigning ticket
 * redraws the whole list. The first row shows the ticket subject instead of a sender. Other rows
 * show the sender header, with a support icon for messages not from the user. Every row shows the
 * formatted body with clickable links, the comment's attachments, whose taps go to
 * itemClickListener, and a date line. On a closed ticket, the last row's date line reads as the
 * closing date.
 */
package com.quasafen.android.helpdesk

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.R
import com.quasafen.android.model.ticket.Attachment
import com.quasafen.android.model.ticket.Ticket
import com.quasafen.android.model.ticket.TicketComment
import com.quasafen.android.util.DisplayUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The context is used for dp-to-pixel conversion, inflating attachment rows and formatting the
 * date strings. When it is null, the date text is set to null.
 */
class CommentAdapter(private val context: Context?) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    var ticket: Ticket? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var itemClickListener: ((Attachment) -> Unit)? = null
    /**
     * The pattern gives the full month name, the day without padding and a four-digit year; the US
     * locale keeps month names in English whatever the device language.
     */
    private val dateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item_layout, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CommentViewHolder, position: Int) {
        // Positions map directly onto the comments list, so row 0 is the first comment, shown
        // under the ticket subject.
        val comment: TicketComment? = ticket?.comments?.get(position)

        if (position == 0) {
            with(viewHolder.titleView) {
                text = ticket?.subject
                visibility = View.VISIBLE
            }
            // Row 0 hides the sender line; the else branch below makes it visible again, because
            // holders are recycled between positions.
            viewHolder.senderView.visibility = View.GONE

        } else {

            // The drawable is set in both branches so that a support icon from an earlier binding
            // of a recycled holder does not stay on a user message.
            if (comment?.isUserMessage == true) {
                viewHolder.senderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                viewHolder.senderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.support_team, 0)
            }
            viewHolder.senderView.text = comment?.header
            viewHolder.titleView.visibility = View.GONE
            viewHolder.senderView.visibility = View.VISIBLE
        }

        // User messages get a white background and all others, including row 0 when it is not a
        // user message, the support color.
        viewHolder.rootView.setBackgroundResource(if (comment?.isUserMessage == true) R.color.white else R.color.ticket_support_comment_bg)
        with (viewHolder.bodyView) {
            // Three pixel values, converted from 20, 3 and 10 dp, are passed to formatBody.
            // LinkMovementMethod makes links in the resulting text respond to taps.
            text = comment?.formatBody(DisplayUtils.dpToPx(this@CommentAdapter.context, 20F), DisplayUtils.dpToPx(this@CommentAdapter.context, 3F), DisplayUtils.dpToPx(this@CommentAdapter.context, 10F))
            movementMethod = LinkMovementMethod.getInstance()
        }

        with (viewHolder.attachmentsContainer) {
            // Clears attachment views left from a previous binding of this recycled holder before
            // adding this comment's own.
            removeAllViews()

            // A null or empty attachment list hides both the attachments title and the container.
            if (!comment?.attachments.isNullOrEmpty()) {
                viewHolder.attachmentsTitleView.visibility = View.VISIBLE
                visibility = View.VISIBLE
                comment?.attachments?.forEach { attachment ->
                    addView(View.inflate(this@CommentAdapter.context, R.layout.comment_attachment_layout, null).apply {
                        findViewById<TextView>(R.id.commentAttachmentTitle).apply {
                            text = attachment.fileName
                            setOnClickListener {
                                itemClickListener?.invoke(attachment)
                            }
                        }
                    })
                }
            } else {
                viewHolder.attachmentsTitleView.visibility = View.GONE
                visibility = View.GONE
            }
        }

        // Only the last row of a closed ticket uses the ticket_closed text; every other row uses
        // comment_sent. A missing date fills either string with an empty string.
        if (ticket?.isClosed == true && position == itemCount - 1) {
            viewHolder.dateView.text = context?.getString(R.string.ticket_closed, comment?.date?.let { dateFormat.format(it) } ?: "")
        } else {
            viewHolder.dateView.text = context?.getString(R.string.comment_sent, comment?.date?.let { dateFormat.format(it) } ?: "")
        }
    }

    override fun getItemCount(): Int = ticket?.comments?.size ?: 0

    /**
     * Looks up each child view once per holder, so the row layout must contain all six ids.
     */
    class CommentViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView) {
        val titleView: TextView = rootView.findViewById(R.id.commentTitle)
        val senderView: TextView = rootView.findViewById(R.id.commentSender)
        val bodyView: TextView = rootView.findViewById(R.id.commentText)
        val attachmentsTitleView: TextView = rootView.findViewById(R.id.commentAttachmentsTitle)
        val attachmentsContainer: ViewGroup = rootView.findViewById(R.id.commentAttachmentsContainer)
        val dateView: TextView = rootView.findViewById(R.id.commentDate)
    }
}
