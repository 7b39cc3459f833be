/*
 * Gson model of a ticket attachment; localPath has no SerializedName, so Gson maps it by field
 * name.
 */
package com.quasafen.android.model.ticket

import com.google.gson.annotations.SerializedName

class Attachment {
    @SerializedName("FileName")
    var fileName: String? = null

    @SerializedName("Base64EncodedAttachment")
    var base64Content: String? = null

    @SerializedName("Url")
    var url: String? = null
        private set

    @SerializedName("FileSize")
    var fileSize: Long = 0

    var localPath: String? = null

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    val isAvailable: Boolean get() {
        return true
    }
}
