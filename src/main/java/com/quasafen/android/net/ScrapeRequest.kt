/*
 * Adds a scrape entry for a store and vendor: no body is sent; store ID, token and vendor ID go to
 * addUserGame.
 */
package com.quasafen.android.net

import retrofit2.Call

class ScrapeRequest(private val storeId: Int, private val subwayToken: String, private val vendorId: Int) :
    ApiRequest<Void?, ReturnMessageDataSet>(null) {
    override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
        return rpWebService.addUserGame(storeId, subwayToken, vendorId)
    }

    /**
     * No auth needed for this call.
     */
    override fun isAuthRequired(): Boolean = false
}
