/*
 * Sends one log report: the constructor packs merchant, device, level and tracker IDs into a
 * LogData body, and createCall sends it with the token through reportLogging.
 */
package com.quasafen.android.net

import com.quasafen.android.model.reporting.LogData
import retrofit2.Call

class LoggingRequest(merchantId: Int, private val subwayToken: String, deviceId: Int, logLevel: Int, trackerId: Int)
	: ApiRequest<LogData, ReturnMessageDataSet>(LogData(merchantId, deviceId, logLevel, trackerId)) {

	override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
		return rpWebService.reportLogging(subwayToken, body)
	}

	override fun isReady(): Boolean {
		return true
	}

    override fun needsFile(): Boolean {
        return false
    }
}
