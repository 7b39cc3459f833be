package com.quasafen.android.helpdesk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quasafen.android.R
import com.quasafen.android.databinding.AddCommentLayoutBinding
import com.quasafen.android.model.ticket.TicketComment
import com.quasafen.android.net.ApiRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.net.TicketCommentRequest

/**
 * Writes a comment, with picked images, on an open ticket. The header bar's Send button sends it
 * (with the upload progress dialog when images are attached); a sent comment closes the screen.
 */
class AddCommentFragment : AttachmentUploadFragment<TicketCommentRequest.TicketCommentBody, ReturnMessageDataSet>() {

    private var binding: AddCommentLayoutBinding? = null

    override val layoutResId: Int
        get() = R.layout.comment_attachment_item

    private val ticketId: Int
        get() = arguments?.getInt(AddCommentActivity.TICKET_ID_PARAM) ?: 0

    override fun getTitleRes(): Int = R.string.add_comment_title

    override fun isCancelable(): Boolean = true

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddCommentLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.commentAttachmentRecycler.layoutManager = LinearLayoutManager(context)
        binding!!.commentAttachmentRecycler.adapter = attachmentsAdapter
        binding!!.commentAttachImages.setOnClickListener { requestStoragePermission() }
        actionBarController.setActionButton(R.layout.actionbar_button, R.string.add_comment_send, View.OnClickListener { sendComment() })
    }

    /**
     * An empty comment is not sent.
     */
    private fun sendComment() {
        val text = binding?.commentEditText?.text?.toString()
        if (text.isNullOrBlank() || rpActivity == null) {
            return
        }
        val comment = TicketComment()
        comment.text = text
        comment.attachments = attachmentsAdapter.attachments
        // A comment from the user reopens a ticket that waits for the user's reply.
        startUpload(TicketCommentRequest(ticketId, comment, "open", preferences.deviceId, rpApplication.requestSubwayToken()))
    }

    override fun onUploadRequest(request: ApiRequest<TicketCommentRequest.TicketCommentBody, ReturnMessageDataSet>) {
        sendRequest(request, object : RequestCallback<ReturnMessageDataSet> {
            override fun onRequestFinished(result: RequestResult<ReturnMessageDataSet>?) {
                if (activity == null) {
                    return
                }
                if (result?.data?.isSuccess == true) {
                    dismissProgress()
                    activity?.finish()
                } else if (!request.isCancelled) {
                    showUnableToFinish()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(ticketId: Int): AddCommentFragment {
            val fragment = AddCommentFragment()
            fragment.arguments = Bundle().apply { putInt(AddCommentActivity.TICKET_ID_PARAM, ticketId) }
            return fragment
        }
    }
}
