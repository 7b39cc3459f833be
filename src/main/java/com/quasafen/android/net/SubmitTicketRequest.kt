package com.quasafen.android.net

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.quasafen.android.helpdesk.AttachmentUtils
import com.quasafen.android.model.ticket.Attachment
import com.quasafen.android.model.ticket.TicketComment
import java.io.IOException
import retrofit2.Call

class SubmitTicketRequest(state: String?, subject: String?, description: TicketComment?, deviceId: Int, private val subwayToken: String)
	: ApiRequest<SubmitTicketRequest.TicketBody, ReturnMessageDataSet>(TicketBody(state, subject, description, deviceId)) {

	/**
	 * isReady stays false until a caller sets this to false.
	 */
	var awaitingAttachments = true

	/**
	 * The ticket, kept where Gson sees it: a request saved offline (JSON) holds only its
	 * subclass's fields.
	 */
	private val ticket: TicketBody? = body

	override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
		val envelope = RequestEnvelope(body, options)
		return rpWebService.submitNewTicket(subwayToken, envelope)
	}

	override fun prepare(context: Context, rpWebService: RPWebService, callback: ApiCallback<ReturnMessageDataSet>) {
		val attachments: List<Attachment>? = body?.description?.attachments

		if (!attachments.isNullOrEmpty()) {
			val handler = Handler(Looper.getMainLooper())

			// encode all attachments off the main thread, wait for them, then send the request back on it
			AsyncTask.execute {
				try {
					// This counts every attachment with a local path. Each load callback decrements it, and the loop
					// below waits for zero before sending.
					var futureCount = (body?.description?.attachments ?: emptyList()).count { !it.localPath.isNullOrEmpty() }

					for (attachment in body?.description?.attachments ?: emptyList()) {
						if (!attachment.localPath.isNullOrEmpty()) {
							// The callback decrements even when no bytes came back, which leaves
							// that attachment without content.
							AttachmentUtils.loadImageBytes(context, Uri.parse(attachment.localPath), callback = {
								futureCount--
								it?.let {
									val base64 = Base64.encodeToString(it, Base64.NO_WRAP)
									attachment.base64Content = base64
									// fileSize is the Base64 length, not the raw size: 300 bytes
									// encode to 400 characters.
									attachment.fileSize = base64.length.toLong()
								}
							})
						}
					}

					// This polls every 5 ms on the background thread until every callback has
					// fired.
					while (futureCount != 0) {
						Thread.sleep(5)
					}
				} catch (e: IOException) {
					throw IllegalStateException(e)
				}

				// The request is sent from the main looper once all attachments are encoded.
				handler.post {
					execute(createCall(rpWebService), callback)
				}
			}
		} else {
			super.prepare(context, rpWebService, callback)
		}
	}

	override fun isReady(): Boolean {
		return !awaitingAttachments
	}

	override fun getTimeout(): Int {
		return 0
	}

	/**
	 * description is public so that prepare can reach its attachments.
	 */
	class TicketBody(@SerializedName("State") private val state: String?, @SerializedName("Subject") private val subject: String?,
	                 @SerializedName("Description") val description: TicketComment?, @SerializedName("DeviceID") private val deviceId: Int)
}
