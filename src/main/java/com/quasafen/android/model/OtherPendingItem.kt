package com.quasafen.android.model

import com.quasafen.android.scrape.model.PendingItem

/**
 * Any other page of a linked shop account that is still to be downloaded.
 */
class OtherPendingItem(override var url: String, override val id: Int) : PendingItem
