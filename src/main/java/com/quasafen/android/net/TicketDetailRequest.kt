/*
 * Fetches one ticket's details: ticket and device IDs go in a TicketDetailBody posted with the
 * token to getTicketDetails, which returns a Ticket.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import com.quasafen.android.model.ticket.Ticket
import retrofit2.Call

class TicketDetailRequest(ticketId: Int, deviceId: Int, private val subwayToken: String, private val offline: Boolean) :
    ApiRequest<TicketDetailRequest.TicketDetailBody, Ticket>(TicketDetailBody(ticketId, deviceId)) {


    override fun createCall(rpWebService: RPWebService): Call<Ticket> {
        return rpWebService.getTicketDetails(subwayToken, body)
    }

    /**
     * In offline mode no retries are allowed; otherwise the base limit applies.
     */
    override fun getRetryLimit(): Int = if(offline) 0 else super.getRetryLimit()

    class TicketDetailBody(
        @field:SerializedName(
            "TicketID"
        ) private val ticketId: Int,
        @field:SerializedName("DeviceID") private val deviceId: Int)
}
