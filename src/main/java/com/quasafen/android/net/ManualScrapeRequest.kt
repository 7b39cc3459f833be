/*
 * Logs a manual scrape result: the constructor packs its arguments into a ManualScrapeBody,
 * turning the device ID into a string, and createCall posts it with the token to logManualScrape.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import retrofit2.Call

class ManualScrapeRequest(
    deviceId: Int, private val subwayToken: String, manualScrapeId: String, status: Int,
    username: String, storeId: Int, discoveryVendorId: Int
) : ApiRequest<ManualScrapeRequest.ManualScrapeBody, ReturnMessageDataSet>(
    ManualScrapeBody(deviceId.toString(), manualScrapeId, status, username, storeId, discoveryVendorId)
) {

    override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
        return rpWebService.logManualScrape(subwayToken, body)
    }

    /**
     * Needs no auth and is marked retryable.
     */
    override fun isAuthRequired(): Boolean = false
    override fun isRetryable(): Boolean = true

    /**
     * The field named userId holds the stringified device ID and is serialized as DeviceID, so
     * device 42 is sent as "42".
     */
    class ManualScrapeBody(
        @field:SerializedName(
            "DeviceID"
        ) private val userId: String,
        @field:SerializedName("ManualScrapeID") private val manualScrapeId: String,
        @field:SerializedName("Status") private val status: Int,
        @field:SerializedName("UserName") private val username: String,
        @field:SerializedName("StoreID") private val storeId: Int,
        @field:SerializedName("DiscoveryVendorID") private val discoveryVendorId: Int
    )

}
