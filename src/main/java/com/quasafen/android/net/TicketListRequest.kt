/*
 * Fetches the device's ticket list from getUserTickets, with offline and noRetry flags steering
 * retry, parsing and auth.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import com.quasafen.android.model.ticket.Ticket
import retrofit2.Call

class TicketListRequest(private val deviceId: Int, private val subwayToken: String, private val noRetry: Boolean, private val offline: Boolean) :
    ApiRequest<TicketListRequest.TicketListBody, TicketListRequest.TicketListResponse>(TicketListBody(deviceId)) {

    /**
     * offline flips three settings together: when true the request is not retryable, is parsed and
     * needs auth; when false it is retryable, skips parsing and needs no auth.
     */
    override fun isRetryable(): Boolean = !offline
    override fun isSkipParse(): Boolean = !offline

    /**
     * noRetry forces a limit of 0.
     */
    override fun getRetryLimit(): Int = if(noRetry) 0 else super.getRetryLimit()

    override fun isAuthRequired(): Boolean = offline

    override fun createCall(rpWebService: RPWebService): Call<TicketListResponse> {
        return rpWebService.getUserTickets(subwayToken, body)
    }

    class TicketListBody(@field:SerializedName("DeviceID") private val deviceId: Int)

    class TicketListResponse {
        @SerializedName("Success")
        var isSuccess = false
            private set

        @SerializedName("Tickets")
        var tickets: List<Ticket>? = null
            private set
    }
}
