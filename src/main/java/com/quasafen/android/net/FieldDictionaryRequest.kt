/*
 * Loads ticket metadata lookups for a device: the device ID becomes a FieldDictionaryBody passed
 * to ApiRequest, createCall posts it as body with the token to loadTicketMetaData, and Gson fills
 * FieldDictionaryResponse.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import com.quasafen.android.model.ticket.KeyValueList
import retrofit2.Call

class FieldDictionaryRequest(private val deviceId: Int, private val subwayToken: String) :
    ApiRequest<FieldDictionaryRequest.FieldDictionaryBody, FieldDictionaryRequest.FieldDictionaryResponse>(
        FieldDictionaryBody(deviceId)
    ) {

    companion object

    /**
     * Serialized as DeviceID plus Fields; when no list is given, Fields defaults to states and
     * topics.
     */
    class FieldDictionaryBody(@field:SerializedName("DeviceID") private val deviceId: Int, @field:SerializedName(
        "Fields"
    ) private val fields: List<String> = listOf("states", "topics"))

    class FieldDictionaryResponse {

        @SerializedName("FieldDictionary")
        var fieldDictionary: List<KeyValueList>? = null
            private set

        @SerializedName("Success")
        var isSuccess = false
            private set
    }

    override fun createCall(rpWebService: RPWebService): Call<FieldDictionaryResponse> {
        return rpWebService.loadTicketMetaData(subwayToken, body)
    }

}
