/*
 * Fetches a device's data policy consent: no body is sent, and the device ID and token go straight
 * to getUserDataPolicyConsent.
 */
package com.quasafen.android.net

import retrofit2.Call

class DeviceRequest(private val deviceId: Int, private val subwayToken: String) :
    ApiRequest<Void?, ReturnMessageDataSet>(null) {
    override fun createCall(rpWebService: RPWebService): Call<ReturnMessageDataSet> {
        return rpWebService.getUserDataPolicyConsent(deviceId, subwayToken)
    }
}
