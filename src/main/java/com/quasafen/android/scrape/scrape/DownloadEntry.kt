package com.quasafen.android.scrape.scrape

import com.quasafen.android.scrape.model.PendingItem

/**
 * One page of a tier-2/3 scrape on its way: the item, where its download is written (under the
 * external files dir), the DownloadManager request, whether the download finished (failed, as the
 * controller names it), the script's result or error, and whether its batch was uploaded.
 */
class DownloadEntry(val item: PendingItem, val relativePath: String) {
    var requestId: Long? = null
    var failed: Boolean = false
    var sent: Boolean = false
    var resultJson: String? = null
    var scrapeError: String? = null
}
