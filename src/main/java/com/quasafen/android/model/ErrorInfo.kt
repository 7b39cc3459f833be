/*
 * Gson model carrying an error's "Description" text, settable only internally.
 */
package com.quasafen.android.model

import com.google.gson.annotations.SerializedName

class ErrorInfo {
    @SerializedName("Description")
    var description: String? = null
        private set
}
