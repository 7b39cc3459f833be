package com.quasafen.android.model

import com.google.gson.annotations.SerializedName
import com.quasafen.android.scrape.model.PendingItem

/**
 * Any other page of a linked shop account that is still to be downloaded.
 */
class OtherPendingItem(@SerializedName("URL") override var url: String, @SerializedName("ID") override val id: Int) : PendingItem
