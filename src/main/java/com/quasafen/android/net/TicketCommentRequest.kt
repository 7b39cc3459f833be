/*
 * Posts a ticket comment, embedding local attachment files as Base64 first. prepare defers to the
 * base flow without attachments; otherwise it encodes them on a background thread, waits for every
 * load, then runs the call on the main thread.
 */
package com.quasafen.android.net

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.quasafen.android.helpdesk.AttachmentUtils
import com.quasafen.android.model.ticket.TicketComment
import java.io.IOException
import retrofit2.Call

class TicketCommentRequest(ticketId: Int, ticketComment: TicketComment?, messageStatus: String?, deviceId: Int, private val subwayToken: String) :
    ApiRequest<TicketCommentRequest.TicketCommentBody, ReturnMessageDataSet>(TicketCommentBody(ticketId, ticketComment, messageStatus, deviceId)) {
    override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
        return rpWebService.updateUserTicket(subwayToken, RequestEnvelope(body, options))
    }

    /**
     * Allows no retries.
     */
    override fun getRetryLimit(): Int = 0

    override fun prepare(
        context: Context, rpWebService: RPWebService,
        prepareCallback: ApiCallback<ReturnMessageDataSet?>
    ) {
        val attachments = body?.ticketComment?.attachments
        if (attachments != null && !attachments.isEmpty()) {
            val main = Handler(Looper.getMainLooper())
            AsyncTask.execute {
                try {
                    // count starts at the attachment total and drops once per attachment: at once
                    // when there is no local path, otherwise in the load callback; with 3
                    // attachments, 1 pathless, 2 stay pending after the loop.
                    var count = (body?.ticketComment?.attachments ?: emptyList()).size
                    for (attachment in body?.ticketComment?.attachments ?: emptyList()) {
                        if (!attachment.localPath.isNullOrEmpty()) {
                            AttachmentUtils.loadImageBytes(context, Uri.parse(attachment.localPath)!!) { bytes ->
                                --count
                                // Null bytes leave the attachment unchanged while count still
                                // drops. NO_WRAP yields one line of Base64, and fileSize stores
                                // its length, not the raw size: 3 bytes become 4 chars.
                                if (bytes != null) {
                                    val content = Base64.encodeToString(bytes, Base64.NO_WRAP)
                                    attachment.base64Content = content
                                    attachment.fileSize = content.length.toLong()
                                }
                            }
                        } else --count
                    }
                    // Polls every 5 ms until all loads have reported back.
                    while (count != 0) Thread.sleep(5)
                } catch (e: IOException) {
                    // An IOException is rethrown unchecked, which skips posting the call.
                    throw IllegalStateException(e)
                }
                // The call starts back on the main looper with the prepare callback.
                main.post { execute(createCall(rpWebService), prepareCallback) }
            }
        } else super.prepare(context, rpWebService, prepareCallback)
    }

    class TicketCommentBody(
        @field:SerializedName("TicketID") private val ticketId: Int,
        @field:SerializedName(
            "TicketComment"
        ) val ticketComment: TicketComment?,
        @field:SerializedName("MessageStatus") private val messageStatus: String?,
        @field:SerializedName("DeviceID") private val deviceId: Int
    )
}
