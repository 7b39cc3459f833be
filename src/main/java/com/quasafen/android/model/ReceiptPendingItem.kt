package com.quasafen.android.model

import com.quasafen.android.scrape.model.PendingItem

/**
 * A receipt page of a linked shop account that is still to be downloaded.
 */
class ReceiptPendingItem(override var url: String, override val id: Int) : PendingItem
