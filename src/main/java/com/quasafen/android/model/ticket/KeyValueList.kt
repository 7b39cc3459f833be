/*
 * Pairs a key with KeyValue entries, which Gson fills from the JSON key "Value", not "Values".
 */
package com.quasafen.android.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KeyValueList : Serializable {
    @SerializedName("Key")
    var key: String? = null
        private set

    @SerializedName("Value")
    var values: List<KeyValue>? = null
        private set
}
