/*
 * Resubmits a receipt: the constructor builds the JSON body with a US-style purchase date, and
 * prepare either sends it at once or first reads the image file and Base64-encodes it into the
 * body. The file read runs on a background thread and the network call is issued from the main
 * looper, so the body is complete before createCall wraps it. createCall chooses the Blink or the
 * regular resubmit endpoint.
 */
package com.quasafen.android.net

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.apache.commons.io.IOUtils
import retrofit2.Call

class ReceiptResubmitRequest(private val subwayToken: String, userId: Int, receiptId: Int, merchantName: String?, purchaseDate: Date?, totalPrice: String?,
                             note: String?, private val filePath: String?, snapCount: Int, private val jsonData: String?, private val isBlink: Boolean)
	: ApiRequest<ReceiptResubmitRequest.ResubmitBody, ReturnMessageDataSet>(ResubmitBody(userId, receiptId, merchantName, formatDateUs(purchaseDate), totalPrice, note, snapCount, jsonData)) {

	override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
		// isBlink picks the segment that fills {ResubmitPathParam}: true yields PUT
		// /Operations.svc/BlinkReceiptResubmit, false yields /Operations.svc/ReceiptResubmit.
		val path = if (isBlink) {
			"BlinkReceiptResubmit"
		} else {
			"ReceiptResubmit"
		}
		val envelope = RequestEnvelope(body, options)
		return rpWebService.resubmitReceipt(path, subwayToken, envelope)
	}

	override fun prepare(context: Context, rpWebService: RPWebService, callback: ApiCallback<ReturnMessageDataSet>) {
		if (!filePath.isNullOrEmpty()) {
			val handler = Handler(Looper.getMainLooper())

			// read the image off the main thread, then send the request back on it
			AsyncTask.execute {
				try {
					val file = File(filePath)
					// Reads the whole file into memory in one go.
					val bytes = IOUtils.toByteArray(file.toURI().toURL())
					// NO_WRAP keeps the Base64 text free of line breaks, so it stays a single JSON
					// string value.
					body.imageData = Base64.encodeToString(bytes, Base64.NO_WRAP)
				} catch (e: IOException) {
					// A read failure goes to the callback, and nothing is sent.
					deliver(callback, null, e)
					return@execute
				}

				handler.post {
					// createCall must run after imageData is set, because the envelope wraps this
					// same body.
					execute(createCall(rpWebService), callback)
				}
			}
		} else {
			super.prepare(context, rpWebService, callback)
		}
	}

	override fun needsFile(): Boolean {
		return filePath == null
	}

	override fun getTimeout(): Int {
		return 0
	}

	/**
	 * Gson writes these private fields under their SerializedName keys. imageData starts as null
	 * and is filled only in prepare.
	 */
	class ResubmitBody(@SerializedName("UserID") private val userId: Int, @SerializedName("ReceiptID") private val receiptId: Int, @SerializedName("MerchantName") private val merchantName: String?,
	                   @SerializedName("PurchaseDate") private val purchaseDate: String?, @SerializedName("TotalPrice") private val totalPrice: String?, @SerializedName("Note") private val note: String?,
	                   @SerializedName("SnapCount") private var snapCount: Int, @SerializedName("JSONData") private val jsonDataField: String?) {
		@SerializedName("ImageData")
		var imageData: String? = null

		@SerializedName("FileExtension")
		private var fileExtension = "jpg"

		@SerializedName("RawData")
		private var rawData: String? = ""
	}

	companion object ResubmitHelper {
		private fun formatDateUs(date: Date?): String {
			// Gives a two-digit month, a two-digit day and a four-digit year, slash-separated,
			// with US locale digits.
			val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
			return sdf.format(date)
		}
	}
}
