/*
 * Shows the attachments picked for a ticket as a RecyclerView list, one row per file name with a
 * remove button, and caps the list at MAX_ATTACHMENTS. Callers fill the list through
 * addAttachments, which trims each incoming batch to the space left and reports any overflow
 * through a callback. The attachments list is the only backing store: getItemCount and
 * onBindViewHolder read it, and the remove button edits it in place. Tapping a name passes that
 * attachment to itemClickListener.
 */
package com.quasafen.android.helpdesk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.R
import com.quasafen.android.model.ticket.Attachment

/**
 * Every row is inflated from layoutResId, so that layout must contain the attachmentName and
 * attachmentRemove views that AttachmentViewHolder looks up.
 */
class AttachmentAdapter(
        private val layoutResId: Int
) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    val attachments = ArrayList<Attachment>()
    var itemClickListener: ((Attachment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
            AttachmentViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(viewHolder: AttachmentViewHolder, position: Int) {
        val attachment = attachments[position]

        viewHolder.nameView.text = attachment.fileName
        // Removes the entry at the position this row had when it was bound, then refreshes every
        // row so the rows after it rebind with their new positions.
        viewHolder.removeButton.setOnClickListener {
            attachments.removeAt(position)
            notifyItemRemoved(position)
            notifyDataSetChanged()
        }
        viewHolder.nameView.setOnClickListener { itemClickListener?.invoke(attachment) }
    }

    override fun getItemCount(): Int = attachments.size

    /**
     * Null values change nothing. With 20 held and 8 offered, remainer is 5, so the first 5 are
     * added and limitExceededCallback runs once; with 3 offered, all 3 are added and no callback
     * runs.
     */
    fun addAttachments(values: List<Attachment>?, limitExceededCallback: () -> Unit) {
        values?.let {
            val remainer = MAX_ATTACHMENTS - attachments.size

            if (values.size > remainer) {
                attachments.addAll(values.subList(0, remainer))
                limitExceededCallback()
            } else {
                attachments.addAll(values)
            }

            notifyDataSetChanged()
        }
    }

    class AttachmentViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView) {
        val nameView: TextView = rootView.findViewById(R.id.attachmentName)
        val removeButton: ImageView = rootView.findViewById(R.id.attachmentRemove)
    }

    companion object {
        // Upper limit for the number of attachments held by the adapter
        const val MAX_ATTACHMENTS = 25
    }
}
