/*
 * Checks account status by email for a device: no body is sent, and the email, device ID and token
 * go to manageUserAccountStatus.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import retrofit2.Call

class LoginRequest(private val email: String, private val deviceId: Int, private val subwayToken: String) :
    ApiRequest<Void?, LoginRequest.LoginResponse>(null) {
    override fun createCall(rpWebService: RPWebService): Call<LoginResponse> {
        return rpWebService.manageUserAccountStatus(email, deviceId, subwayToken)
    }

    /**
     * Filled by Gson from Success, Message and IsNewUser; the private setters leave outside code
     * read-only access.
     */
    class LoginResponse {
        @SerializedName("Success")
        var isSuccess = false
            private set

        @SerializedName("Message")
        var message: String? = null
            private set

        @SerializedName("IsNewUser")
        var isNewUser = false
            private set
    }
}
