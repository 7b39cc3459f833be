/*
 * Base for per-merchant scrapers that turns the Scrapable start calls into subclass hooks. It owns
 * a Scrape and a DownloadController built with that Scrape. Both start paths first bring the
 * merchant's script up to date through ScriptDownloader, then call runForegroundScraping or
 * runBackgroundScraping. Subclasses report status, timing and requests through the protected
 * helpers and can rebuild either controller. Every path that drops or reuses the Scrape resets it
 * and clears its callbacks first.
 */
package com.quasafen.android.scraping

import com.quasafen.android.RPApplication
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.net.ManualScrapeRequest
import com.quasafen.android.util.AppPreferences
import logging.core.Logger2
import com.quasafen.android.scrape.scrape.DownloadController
import java.util.Calendar
import java.util.concurrent.Executors

abstract class MerchantScraper(rpApplication: RPApplication, mdAccount: MerchantAccount) : Scrapable(rpApplication, mdAccount) {

    protected val nameKey = "name"
    protected val lastScrapedKeyName = "lastScrapedKey"
    protected val exclusionKeyName = "exclusionKey"
    protected val foregroundExcludedKey = "foregroundExcluded"

    protected val preferences: AppPreferences = rpApplication.appPreferences

    /**
     * Replaced by reinitializeScraper. The DownloadController gets whichever Scrape is current
     * when it is built, so it sees a new one only after reinitializeDownloadController.
     */
    protected var scrapeController: Scrape = Scrape(rpApplication, preferences, mdAccount)
        private set

    /**
     * Each DownloadController is built with a fresh single-thread executor.
     */
    protected var downloadController: DownloadController = DownloadController(
        rpApplication,
        scrapeController,
        preferences,
        Executors.newSingleThreadExecutor())
        private set
    protected val sessionHelper = PasswordStore(rpApplication)
    /**
     * Holds the completion callback from the last start call; ScrapingManager's callback ends this
     * scraper and picks the next work.
     */
    protected var scrapingCompleted: (() -> Unit)? = null
        private set
    /**
     * Cleared only by endScraping and never set back to true.
     */
    protected var active = true
        private set
    /**
     * While false, sendRequest builds and sends nothing.
     */
    var requestEnabled = false

    protected var resumable = true
    /**
     * Fixed for the scraper's lifetime, e.g. T_42_7_user from the construction time in millis T,
     * merchantId 42, accountId 7 and username; account is already set by the superclass here.
     */
    private val sessionId: String = createSessionId()
    /**
     * Passed to checkScript as forceReload, so a foreground start makes the script download force
     * a reload.
     */
    var scrapingActive = false

    /**
     * Stops for good: neither controller is rebuilt, and active stays false.
     */
    public override fun endScraping() {
        Logger2.debug("endScraping")
        active = false
        scrapeController.reset()
        scrapeController.clearCallbacks()
        downloadController.stopController()
    }

    /**
     * With no activity attached nothing happens and callback never runs, so the scrape does not
     * start and its completion callback never fires.
     */
    protected fun checkScriptDownloaded(callback: () -> Unit) {
        Logger2.debug("checkScriptDownloaded")
        val activityValue = this.activity
        if (activityValue != null) {
            ScriptDownloader(
                activityValue,
                preferences,
                account
            ).checkScript(scrapingActive) {
                Logger2.debug("scriptDownloaded")
                callback()
            }
        }
    }

    /**
     * The old Scrape is reset and unhooked so its callbacks cannot reach this scraper after the
     * swap.
     */
    protected fun reinitializeScraper() {
        Logger2.debug("reinitializeScraper")
        scrapeController.reset()
        scrapeController.clearCallbacks()
        scrapeController = Scrape(app, preferences, account)
    }

    protected fun reinitializeDownloadController() {
        Logger2.debug("reinitializeDownloadController")
        downloadController.stopController()
        downloadController = DownloadController(
            app,
            scrapeController,
            preferences,
            Executors.newSingleThreadExecutor())
    }

    /**
     * Stores the current time in millis under the account's unique key.
     */
    protected fun recordLastScrapedTime() {
        val uniqueKey = account.uniqueKey
        val calendar = Calendar.getInstance()
        preferences.setLastScrapeTime(uniqueKey, calendar.timeInMillis)
    }

    /**
     * Sent through the attached activity with no result callback; if no activity is attached the
     * request is built but not sent.
     */
    protected fun sendRequest(modelId: Int) {
        if (requestEnabled) {
            val deviceId = preferences.deviceId
            val subwayToken = app.requestSubwayToken()
            val session = sessionId
            val username = account.username
            val merchantId = account.merchantId
            val accountId = account.accountId
            val requestBody = ManualScrapeRequest(
                deviceId,
                subwayToken,
                session,
                modelId,
                username,
                merchantId,
                accountId)
            activity?.startRequest(
                requestBody, null)
        }
    }

    private fun createSessionId(): String {
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis.toString() + "_" + account.merchantId + "_" + account.accountId + "_" + account.username
    }

    /**
     * Final so the order stays fixed: callback stored, flag set before the script check, then the
     * subclass hook.
     */
    final override fun startForegroundScraping(scrapingCompleted: () -> Unit) {
        Logger2.debug("startForegroundScraping")
        this.scrapingCompleted = scrapingCompleted
        scrapingActive = true
        checkScriptDownloaded() {
            runForegroundScraping()
        }
    }

    /**
     * Leaves scrapingActive unchanged, so the reload flag depends on any earlier setting.
     */
    final override fun startBackgroundScraping(scrapingCompleted: () -> Unit) {
        Logger2.debug("startBackgroundScraping")
        this.scrapingCompleted = scrapingCompleted
        checkScriptDownloaded {
            runBackgroundScraping()
        }
    }

    /** The account's scrape status while the scraper runs (1 started, 2 done). */
    var scrapeStatus = 0
        private set

    protected fun notifyScrapeStatus(status: Int) {
        scrapeStatus = status
    }

    protected fun setScrapingInProgress(inProgress: Boolean) {
        scrapingActive = inProgress
    }

    /** A foreground (user-started) scrape records when it ended. */
    protected fun shouldNotifyResult(): Boolean = scrapingActive

    protected fun notifyResult() {
        recordLastScrapedTime()
    }

    protected fun runWhenReady(callback: () -> Unit) {
        scrapeController.initialize(callback)
    }

    protected fun stopScrapeController() {
        scrapeController.reset()
        scrapeController.clearCallbacks()
    }

    /**
     * Stops the current download controller and builds a new one on the current Scrape.
     */
    protected fun stopTier2Scraper() {
        reinitializeDownloadController()
    }

    abstract fun runForegroundScraping()
    abstract fun runBackgroundScraping()
}
