/*
 * Fetches a file from a URL through downloadFileAlt, with an Accept of any content type.
 */
package com.quasafen.android.net

import okhttp3.ResponseBody
import retrofit2.Call

/** download a file given a full url.  */
class FileDownloadRequest(private val url: String) : ApiRequest<Void?, ResponseBody>(null) {
    override fun createCall(rpWebService: RPWebService): Call<ResponseBody> {
        return rpWebService.downloadFileAlt("*/*", url)
    }

    /**
     * Marks the request as needing no auth and skipping parsing, leaving the result as a
     * ResponseBody.
     */
    override fun isAuthRequired(): Boolean = false
    override fun isSkipParse(): Boolean = true
}
