/*
 * Contract that ScrapingManager drives: foreground and background starts, each with a completion
 * callback, and endScraping to stop. The activity is assigned from outside and may be null.
 */
package com.quasafen.android.scraping

import com.quasafen.android.RPApplication
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.model.MerchantAccount

abstract class Scrapable(rpApplication: RPApplication, mdAccount: MerchantAccount) {
    protected val app: RPApplication = rpApplication
    var activity: RPActivity? = null
    var account: MerchantAccount = mdAccount

    abstract fun startForegroundScraping(scrapingCompleted: () -> Unit)
    abstract fun startBackgroundScraping(scrapingCompleted: () -> Unit)
    abstract fun endScraping()

}
