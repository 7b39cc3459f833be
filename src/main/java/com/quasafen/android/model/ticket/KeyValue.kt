/*
 * Serializable Gson model of one "Key"/"Value" string pair; setters are private.
 */
package com.quasafen.android.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KeyValue : Serializable {
    @SerializedName("Key")
    var key: String? = null
        private set

    @SerializedName("Value")
    var value: String? = null
        private set
}
