package com.quasafen.android.scraping

import android.webkit.CookieManager
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.quasafen.android.RPApplication
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.net.StoreRegisterRequest
import com.quasafen.android.net.OrdersSubmitRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.net.UserUpdateRequest
import com.quasafen.android.net.TierOneSubmitRequest
import com.quasafen.android.net.TierTwoFetchRequest
import com.quasafen.android.metrics.CountStats
import com.quasafen.android.util.DialogUtils
import com.quasafen.android.util.DateUtils
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * Runs a Gmail scrape as a state machine whose state is saved per account: IDLE, TIER1_STARTED,
 * TIER1_FINISHED, TIER2_INFO_LOADED, TIER2_FINISHED, then IDLE again. Every step ends by calling
 * runBackgroundScrape, which reads the saved state and continues from there, so a restart resumes
 * at the last saved stage.
 */
class GmailScrapingController(rpApplication: RPApplication, mdAccount: MerchantAccount) : MerchantScraper(rpApplication, mdAccount) {

    // Cached copy of the scrape state persisted in the preferences
    private var cachedScrapeState: Int? = null

    // Gmail-specific state (sign-in)
    private var email: String? = null
    private var password: String? = null

    // Gmail sign-in callbacks
    var onSignInFinished: (() -> Unit)? = null
    var onCredentialsReady: ((String, String) -> Unit)? = null
    var onSignInError: ((String?) -> Unit)? = null

    // (progress, current step, total steps)
    var onProgress: ((Int, Int, Int) -> Unit)? = null
    var onTimeout: (() -> Unit)? = null
    // (finished step, total steps)
    var onServiceFinished: ((Int, Int) -> Unit)? = null
    /**
     * Index into serviceGroups. It equals serviceGroups.count() once the last tier 1 service is
     * finished, and the tier 2 step number is derived from that.
     */
    private var currentServiceIndex = 0
    var onTier2Finished: (() -> Unit)? = null
    private var tier2ProcessedCount = 0
    private var tier2TotalCount = 0
    private var tier1Skipped = false
    private var serviceGroups = JsonArray()
    private val stats = CountStats()

    // ===== Gmail-specific: sign-in flow =====

    override fun runForegroundScraping() {
        // Both entry points discard any state saved by an earlier run, so each run starts at the
        // throttle check in IDLE.
        setScrapeState(0)
        fetchCredentials()
    }

    override fun runBackgroundScraping() {
        setScrapeState(0)
        fetchCredentials()
    }

    private fun fetchCredentials() {
        notifyScrapeStatus(1)
        email = account.username
        // Decryption is asynchronous. The scrape only continues inside this callback.
        sessionHelper.loadPassword(account) { password: String?, error: String? ->
            if (password == null) {
                sendSignInFailureHtml(scrapeController.buildErrorHtml("Password decryption failed (Gmail) | EXTRA INFO (NEW PASSWORD STORAGE): " + error, null)) {}
            }
            this.password = password
            runBackgroundScrape()
        }
    }

    private fun runBackgroundScrape() {
        val state = loadScrapeState()
        Timber.d("backgroundScraping | state: $state")

        if (!active) {
            Timber.d("ScrapingController is not active any more")
            return
        }

        when (state) {
            SCRAPE_STATE_IDLE -> {
                // The throttle applies only to background runs. When it blocks an account with
                // discovery status 2, tier 1 is skipped and the run jumps straight to tier 2. Any
                // other status ends the run.
                if (!isThrottlePassed() && !scrapingActive) {
                    Timber.d("Throttle threshold (${getThrottleMinutes()} minutes) has not passed.")
                    if (account.discoveryStatus == 2) {
                        setScrapeState(SCRAPE_STATE_TIER1_FINISHED)
                        resumable = false
                        tier1Skipped = true
                        runBackgroundScrape()
                    } else {
                        setScrapeState(SCRAPE_STATE_IDLE)
                        resumable = false
                        tier1Skipped = true
                        scrapingCompleted?.invoke()
                    }
                    return
                }
                // For status 2 the scrape time is not stamped here. finishService stamps it after
                // the last tier 1 service.
                if (account.discoveryStatus != 2) {
                    recordScrapeTime()
                }
                currentServiceIndex = 0
                stats.startTicks = System.currentTimeMillis()
                startTier1()
            }
            SCRAPE_STATE_TIER1_STARTED   -> {
                startTier1()
            }
            SCRAPE_STATE_TIER1_FINISHED  -> {
                // endTicks closes the tier 1 timing. scrapeTier2 sets elapsedTicks again when
                // batches start, so the T2 time in the debug dialog is measured from that point.
                stats.endTicks = System.currentTimeMillis()
                Timber.d("TIER1_FINISHED $currentServiceIndex")
                stats.elapsedTicks = System.currentTimeMillis()
                loadTier2Info()
            }
            SCRAPE_STATE_TIER2_INFO_LOADED -> {
                Timber.d("scrapeTier2")
                scrapeTier2()
            }
            SCRAPE_STATE_TIER2_FINISHED -> {
                stats.lastTicks = System.currentTimeMillis()
                setScrapeState(SCRAPE_STATE_IDLE)
                scrapingCompleted?.invoke()
            }
        }
    }

    // ===== Gmail-specific: stepping logic =====
    private fun startTier1() {
        setScrapeState(SCRAPE_STATE_TIER1_STARTED)
        // With no services known yet, the scraper is started, the groups are fetched, and
        // startTier1 is re-entered. That re-entry relies on fetchServiceGroups filling
        // availableServices.
        if (scrapeController.serviceGroups.count() == 0) {
            scrapeController.setErrorCallback { errorMessage, errorWithHtml, isFinal ->
                Timber.d("ScrapeErrorCallback")
                onSignInFailed(errorMessage, errorWithHtml, isFinal)
            }
            // Service groups are not known yet: load them and start over
            scrapeController.initialize {
                scrapeController.startUpJs {
                    startTier1()
                }
            }
        } else {
            // The list is rebuilt on every entry. The filter must give the same order each time,
            // otherwise currentServiceIndex would point at a different service after a restart.
            serviceGroups = JsonArray()
            for (serviceInfo in scrapeController.serviceGroups) {
                val excludeFromForeground = if (serviceInfo.asJsonObject[foregroundExcludedKey] != null) {
                    serviceInfo.asJsonObject[foregroundExcludedKey].asBoolean
                } else {
                    false
                }
                // Foreground runs drop services flagged to be excluded from the foreground, unless
                // tier 2 is enabled. Dropping one marks the run as not resumable.
                if (scrapingActive && excludeFromForeground && !requestEnabled) {
                    resumable = false
                    continue
                }
                serviceGroups.add(serviceInfo)
            }
            if (scrapingActive && areAllTier1ServicesDisabled()) {
                Timber.d("All Tier1 services disabled. Do sign in")
                signIn(email, password)
                return
            }
            // Expects currentServiceIndex to be within serviceGroups.
            val serviceName = serviceGroups.get(currentServiceIndex).asJsonObject[nameKey].asString
            if (isServiceDisabled()) {
                Timber.d("Tier1 '$serviceName' service is disabled from backend")
                finishService()
            } else {
                scrapeController.tier1Service = serviceName
                // Installed only if unset. startWebSignIn clears it after one call, so it fires
                // once per sign-in.
                if (onSignInFinished == null) {
                    onSignInFinished = {
                        scrapeTier1()
                    }
                }
                signIn(email, password)
            }
        }
    }

    fun signIn(email: String?, password: String?) {
        Timber.d("signIn")
        this.email = email
        this.password = password
        Timber.d("signIn | Discovery status: " + getDiscoveryStatus())
        startWebSignIn(email, password)
    }

    private fun startWebSignIn(email: String?, password: String?) {
        Timber.d("startWebSignIn")
        // Fires when the page needs the user. The state returns to IDLE. Status 4 reports the
        // failure and deletes the account. Other statuses report status 3.
        scrapeController.setUserInteractionCallback { errorWithHTML, isFinal, lastUrl, userAgent ->
            Timber.d("UserInteractionCallback")
            setScrapeState(SCRAPE_STATE_IDLE)
            if (getDiscoveryStatus() == 4) {
                sendSignInFailureHtml(errorWithHTML) {
                    deleteAccount(false) {
                        onCredentialsReady?.invoke(lastUrl, userAgent)
                        if (!scrapingActive) {
                            scrapingCompleted?.invoke()
                        }
                    }
                }
            } else {
                updateStatus(errorWithHTML, isFinal, 3, !scrapingActive) {
                    onCredentialsReady?.invoke(lastUrl, userAgent)
                    if (!scrapingActive) {
                        scrapingCompleted?.invoke()
                    }
                }
            }
        }
        scrapeController.setErrorCallback { errorMessage, errorWithHtml, isFinal ->
            Timber.d("ScrapeErrorCallback")
            onSignInFailed(errorMessage, errorWithHtml, isFinal)
        }
        scrapeController.startForegroundScrape("https://mail.google.com/", email, password, scrapingActive) { _ ->
            Timber.d("SignInFinishedCallback")
            updateStatus(null, true, 2, false) {
                onSignInFinished?.invoke()
                // Cleared after the call so the next startTier1 installs its own handler.
                onSignInFinished = null
            }
        }
    }

    private fun updateStatus(errorHtml: String?, isFinal: Boolean, status: Int, isBackground: Boolean, callback: () -> Unit) {
        Timber.d("updateStatus")
        // Local-only accounts send only the failure HTML. They send no status value and the local
        // status is not changed.
        if (account.isLocalOnly) {
            sendSignInFailureHtml(errorHtml) {
                callback()
            }
        } else {
            val params = UserUpdateRequest.UserUpdateBody(preferences.deviceId, this.email, account.merchantId,
                    account.accountId, status, isBackground, errorHtml, isFinal)
            val request = UserUpdateRequest(params, app.requestSubwayToken(), scrapingActive)
            activity?.startRequest(request, RequestCallback<ReturnMessageDataSet> { result ->
                if (result?.data?.isSuccess == true) {
                    account.discoveryStatus = status
                }
                callback()
            })
        }
    }

    private fun sendSignInFailureHtml(errorHtml: String?, callback: () -> Unit) {
        Timber.d("sendSignInFailureHtml")
        val params = UserUpdateRequest.UserUpdateBody(preferences.deviceId, email, account.merchantId,
                account.accountId, errorHtml)
        val request = UserUpdateRequest(params, app.requestSubwayToken(), scrapingActive)
        activity?.startRequest(request, RequestCallback<ReturnMessageDataSet> {
            callback()
        })
    }

    private fun deleteAccount(keepData: Boolean, callback: () -> Unit) {
        Timber.d("deleteAccount")
        // Local-only accounts and status 1 skip the delete request. The account is removed locally
        // only after the server request returns.
        if (!account.isLocalOnly && getDiscoveryStatus() != 1) {
            val params = StoreRegisterRequest.StoreRegisterBody(preferences.deviceId, this.email, account.merchantId,
                    account.accountId, keepData)
            val request = StoreRegisterRequest(params, app.requestSubwayToken())
            activity?.startRequest(request, RequestCallback<ReturnMessageDataSet> {
                app.initAppDataSet?.removeAccount(account)
                resetScrapingController()
                callback()
            })
        } else {
            callback()
        }
    }

    private fun onSignInFailed(errorMessage: String?, errorWithHtml: String?, isFinal: Boolean) {
        Timber.d("onSignInFailed")
        // When offline, only a foreground run shows the dialog. Its retry resumes at the saved
        // state for status 2 and signs in again otherwise. A background run returns and keeps its
        // saved state.
        if (activity?.hasConnectivity() != true) {
            if (scrapingActive) {
                DialogUtils.showNoConnectivityDialog(activity, Runnable {
                    if (getDiscoveryStatus() == 2) {
                        runBackgroundScrape()
                    } else {
                        signIn(email, password)
                    }
                })
            }
            return
        }
        var errorHtml = errorWithHtml
        val html = errorHtml ?: "Scraper error information not available"
        if (getDiscoveryStatus() == 4) {
            sendSignInFailureHtml(html) {
                deleteAccount(false) {
                    scrapingCompleted?.invoke()
                    onSignInError?.invoke(errorMessage)
                }
            }
            return
        }
        // A timeout during a foreground tier 1 run restarts the scraper and returns early,
        // skipping the stop and IDLE reset below.
        if (errorMessage?.contains("timeout") == true) {
            sendSignInFailureHtml(html) {
                if (onServiceFinished != null) {
                    if (scrapingActive) {
                        onTimeout?.invoke()
                        restartScraper()
                    }
                } else {
                    onSignInError?.invoke(errorMessage)
                }
            }
            if (onServiceFinished != null && scrapingActive) {
                return
            }
        } else if (errorMessage?.contains("Script error") == true) {
            sendSignInFailureHtml(html) {
                onSignInError?.invoke(errorMessage)
            }
        } else if (getDiscoveryStatus() == 1) {
            sendSignInFailureHtml(html) {
                onSignInError?.invoke(errorMessage)
            }
        } else if (getDiscoveryStatus() == 3) {
            updateStatus(html, isFinal, 3, !scrapingActive) {
                onSignInError?.invoke(errorMessage)
            }
        } else {
            updateStatus(html, isFinal, 5, !scrapingActive) {
                onSignInError?.invoke(errorMessage)
            }
        }
        // The requests above are asynchronous. The stop, the IDLE reset and completion run right
        // away, before their callbacks.
        scrapeController.reset()
        setScrapeState(SCRAPE_STATE_IDLE)
        scrapingCompleted?.invoke()
    }

    fun registerProgressCallback() {
        scrapeController.progressCallback = { progress ->
            onProgress?.invoke(progress, currentServiceIndex + 1, getTotalSteps())
        }
    }

    fun scrapeTier1() {
        val active = scrapingActive
        if (active && areAllTier1ServicesDisabled()) {
            Timber.d("All Tier1 services disabled. Finish Tier1")
            // Moving to the last index lets a single finishService call end tier 1.
            currentServiceIndex = if (serviceGroups.size() > 0) serviceGroups.size() - 1 else 0
            finishService()
            return
        }
        val serviceInfo = serviceGroups.get(currentServiceIndex)
        val lastDateScrapedKey = serviceInfo.asJsonObject[lastScrapedKeyName].asString
        val exclusionListKey = serviceInfo.asJsonObject[exclusionKeyName].asString
        scrapeController.tier1Service = serviceInfo.asJsonObject[nameKey].asString
        val exclusionList = account.metadata[exclusionListKey] ?: ""
        Timber.d("scrapeTier1 for service " + scrapeController.tier1Service)
        scrapeController.callback = { message ->
            onTier1Timeout(message)
        }
        registerProgressCallback()
        scrapeController.setErrorCallback { error, errorWithHtml, isFinal ->
            Timber.d("ScrapeErrorCallback")
            onTier1Failed(errorWithHtml)
            scrapeController.reset()
        }
        val date = getLastScrapedDate(lastDateScrapedKey)
        Timber.d("Gmail scrape tier1 for group " + scrapeController.tier1Service + " from " + date + " with exclusion " + exclusionList)
        scrapeController.startTier1Scrape2(date, account.tier1Limit, scrapingActive, exclusionList) { items, finished, error ->
            Timber.d("Tier1FinishedCallback")
            // Cookies are kept only once the service has finished.
            if (finished) {
                saveCookies()
            }
            sendTier1Result(items, error, finished)
        }
    }

    private fun onTier1Timeout(message: String?) {
        // finishAfterwards is false, so the index does not advance. After a restart the saved
        // TIER1_STARTED state retries the same service.
        sendTier1Result(null, message, false)
        if (scrapingActive) {
            onTimeout?.invoke()
            restartScraper()
        } else {
            scrapeController.reset()
            setScrapeState(SCRAPE_STATE_IDLE)
            scrapingCompleted?.invoke()
        }
    }

    private fun onTier1Failed(error: String?) {
        Timber.d("onTier1Failed")
        // When offline nothing is submitted. The dialog's retry resumes from the saved state.
        if (!DialogUtils.isNetworkAvailable(app)) {
            DialogUtils.showNoConnectivityDialog(activity, Runnable {
                runBackgroundScrape()
            })
            return
        }
        sendTier1Result(null, error, true)
    }

    private fun sendTier1Result(items: List<Any>?, error: String?, finishAfterwards: Boolean) {
        Timber.d("sendTier1Result")
        val params = TierOneSubmitRequest.TierOneSubmitBody(preferences.deviceId, this.email, account.merchantId,
                account.accountId, items, error == null, error)
        val request = TierOneSubmitRequest(params, app.requestSubwayToken(), scrapingActive)
        activity?.startRequest(request, RequestCallback<ReturnMessageDataSet> {
            val serviceName = scrapeController.tier1Service
            if (serviceName != null) {
                val count = items?.size ?: 0
                // Counts add up per service across submissions. A submission with no items adds 0.
                if (stats.counts.containsKey(serviceName)) {
                    val previous = stats.counts[serviceName] ?: 0
                    stats.counts[serviceName] = previous + count
                } else {
                    stats.counts[serviceName] = count
                }
            }
            if (finishAfterwards) {
                finishService()
            }
        })
    }

    private fun finishService() {
        // Steps are 1-based. With 3 services and tier 2 enabled, tier 1 reports 1, 2 and 3 of 4.
        onServiceFinished?.invoke(currentServiceIndex + 1, getTotalSteps())
        currentServiceIndex++
        if (currentServiceIndex >= serviceGroups.count()) {
            setScrapeState(SCRAPE_STATE_TIER1_FINISHED)
            onServiceFinished = null
            if (!requestEnabled) {
                setScrapingInProgress(false)
            }
            recordScrapeTime()
        }
        scrapeController.reset()
        runBackgroundScrape()
    }

    // Tier 2 counts as one extra step after all tier 1 services
    private fun getTotalSteps(): Int {
        // Example: 3 services with tier 2 enabled gives 4 steps.
        return serviceGroups.count() + (if (requestEnabled) 1 else 0)
    }

    private fun loadTier2Info() {
        Timber.d("loadTier2Info")
        val params = TierTwoFetchRequest.TierTwoFetchBody(preferences.deviceId, email, account.merchantId,
                account.accountId)
        val request = TierTwoFetchRequest(params, app.requestSubwayToken(), scrapingActive)
        activity?.startRequest(request, RequestCallback<TierTwoFetchRequest.TierTwoFetchResponse> { response ->
            val orders = response.data?.tierTwoDataToBeScraped
            // A missing or empty order list still submits an empty batch, so the server gets a
            // tier 2 result before finishing.
            if (orders != null && !orders.isEmpty()) {
                val account = account
                tier2TotalCount = orders.size
                // After tier 1, currentServiceIndex equals the service count. With 3 services this
                // reports step 4 of 4.
                onProgress?.invoke(0, currentServiceIndex + 1, getTotalSteps())
                downloadController.processItems(orders, 0, "T2") {
                    setScrapeState(SCRAPE_STATE_TIER2_INFO_LOADED)
                    runBackgroundScrape()
                }
            } else {
                Timber.d("Send empty T2 data")
                submitOrders(ArrayList()) {
                    finishTier2()
                }
            }
        })
    }

    private fun scrapeTier2() {
        Timber.d("scrapeTier2")
        stats.elapsedTicks = System.currentTimeMillis()
        downloadController.scrapeTier(true, { orderJsonElements ->
            Timber.d("OnBatchCallback; tier2 batch size: " + orderJsonElements.size)
            for (item in orderJsonElements) {
                stats.hitCount = stats.hitCount + 1
                // Every item counts as an order. A ScrapeStatus of 0 also counts as an error.
                if (item.asJsonObject.get("ScrapeStatus").asInt == 0) {
                    stats.missCount = stats.missCount + 1
                }
            }
            // The next batch is requested only after the submit returns, so batches never overlap.
            submitOrders(orderJsonElements) {
                downloadController.entitiesUploaded()
            }
        }, {
            finishTier2()
        }, {
            tier2ProcessedCount = tier2ProcessedCount + 1
            // Keeps progress at or below 100, and with a total of 0 the division is never reached.
            // Example: 3 of 4 gives 75.
            if (tier2ProcessedCount <= tier2TotalCount) {
                onProgress?.invoke(tier2ProcessedCount * 100 / tier2TotalCount, currentServiceIndex + 1, getTotalSteps())
            }
        })
    }

    private fun submitOrders(orders: List<JsonElement>, callback: () -> Unit) {
        val params = OrdersSubmitRequest.OrdersSubmitBody(preferences.deviceId, email, account.merchantId,
                account.accountId, orders.size, orders)
        val request = OrdersSubmitRequest(params, app.requestSubwayToken(), scrapingActive)
        activity?.startRequest(request, RequestCallback<ReturnMessageDataSet> {
            callback()
        })
    }

    private fun finishTier2() {
        stats.lastTicks = System.currentTimeMillis()
        if (shouldNotifyResult()) {
            notifyResult()
        }
        showDebugInfo()
        notifyScrapeStatus(2)
        tier2ProcessedCount = 0
        setScrapingInProgress(false)
        onTier2Finished?.invoke()
        // TIER2_FINISHED is set before re-entry. Re-entry then returns to IDLE and signals
        // completion.
        setScrapeState(SCRAPE_STATE_TIER2_FINISHED)
        runBackgroundScrape()
    }

    private fun isServiceDisabled(): Boolean {
        return account.isTier1Disabled
    }

    private fun areAllTier1ServicesDisabled(): Boolean {
        return account.isTier1Disabled
    }

    private fun saveCookies() {
        val cookie = CookieManager.getInstance().getCookie("https://mail.google.com/")
        preferences.setCookies(account.uniqueKey, cookie)
    }

    fun checkOrders(url: String, ordersCheckCallback: (Boolean) -> Unit) {
        runWhenReady {
            scrapeController.confirmOrdersPage(url, ordersCheckCallback)
        }
    }

    private fun getDiscoveryStatus(): Int {
        return account.discoveryStatus
    }

    private fun isThrottlePassed(): Boolean {
        // Throttle passes only when now is strictly later than the last scrape time plus the
        // throttle.
        return Calendar.getInstance().timeInMillis > getThrottleMillis() + preferences.getLastScrapeTime(account.uniqueKey)
    }

    private fun recordScrapeTime() {
        val prefs = preferences
        val key = account.uniqueKey
        prefs.setLastScrapeTime(key, Calendar.getInstance().timeInMillis)
    }

    private fun getThrottleMinutes(): Int {
        return account.throttleMinutes
    }

    private fun getThrottleMillis(): Int {
        // Computed in Int. Example: 30 minutes gives 1,800,000. Values above 35,791 minutes no
        // longer fit in an Int.
        return getThrottleMinutes() * 60 * 1000
    }

    /**
     * A missing key gives the current time. A date that fails to parse, or is on or before the
     * cut-off, becomes the cut-off. With no cut-off the current time is used whatever is stored.
     */
    private fun getLastScrapedDate(key: String): Date? {
        val dateString = account.metadata[key]
        if (dateString == null) {
            Timber.d("dateLastScrapedString is null?")
            return Date()
        }
        var date = DateUtils.parseDate(dateString)
        val dateCutOff = account.dateCutOff
        if (dateCutOff != null) {
            if (date == null || date.time <= dateCutOff.time) {
                date = dateCutOff
            }
        } else {
            Timber.d("DateCutOff is not provided")
            date = Date()
        }
        return date
    }

    private fun showDebugInfo() {
        try {
            val initAppData = app.initAppDataSet
            // Shown only when debug info is enabled and the activity is alive with no dialog open.
            // Any failure is caught.
            if (initAppData != null && initAppData.isDebugInfoEnabled && activity != null) {
                if (activity?.isFinishing == false) {
                    if (activity?.isDestroyed == false) {
                        if (activity?.hasOpenedDialogFragments() == false) {
                            val title = "Gmail Scraping Results - v" + preferences.getScriptVersion(account.merchantId)
                            // Ticks are milliseconds. Example: 4500 gives "4.5s".
                            var tier1Text = "T1 (" + (stats.endTicks - stats.startTicks) / 1000.0 + "s):"
                            val tier1Summary: String
                            if (!tier1Skipped) {
                                var total = 0
                                for ((serviceName, count) in stats.counts) {
                                    tier1Text = tier1Text + "\n  " + serviceName + ": " + count
                                    total += count
                                }
                                tier1Summary = tier1Text + "\n  Total: " + total
                            } else {
                                tier1Summary = tier1Text + "  Skipped"
                            }
                            val tier2Text = tier1Summary + "\n\nT2 (" + (stats.lastTicks - stats.elapsedTicks) / 1000.0 + "s):"
                            val message = tier2Text + "\n  Orders: " + stats.hitCount + "\n  Errors: " + stats.missCount
                            val dialog = ErrorDialogFragment.newInstance(title, message)
                            activity?.showDialog(dialog)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Failed to open scraping debug info dialog")
        }
    }

    /**
     * Clears the saved state. restartScraper keeps it so the run resumes.
     */
    private fun resetScrapingController() {
        Timber.d("resetScrapingController")
        stopScrapeController()
        stopTier2Scraper()
        preferences.clearScrapeState(account.uniqueKey)
    }

    private fun restartScraper() {
        Timber.d("restartScraper")
        stopScrapeController()
        stopTier2Scraper()
        registerProgressCallback()
        runBackgroundScrape()
    }

    private fun loadScrapeState(): Int {
        // Read once and then kept in step by setScrapeState, which writes both the cache and the
        // preferences.
        if (cachedScrapeState == null) {
            cachedScrapeState = preferences.getScrapeState(account.uniqueKey)
        }
        return cachedScrapeState!!
    }

    private fun setScrapeState(state: Int) {
        Timber.d("Scraping state: $state")
        cachedScrapeState = state
        preferences.setScrapeState(account.uniqueKey, state)
    }

    /**
     * onSignInFinished and onSignInError are left in place.
     */
    fun clearCallbacks() {
        onServiceFinished = null
        onTimeout = null
        onCredentialsReady = null
        onProgress = null
        onTier2Finished = null
    }

    companion object {
        /**
         * These values are saved in preferences and read back on later runs. Renumbering them
         * would misread states saved earlier.
         */
        private const val SCRAPE_STATE_IDLE = 0
        private const val SCRAPE_STATE_TIER1_STARTED = 1
        private const val SCRAPE_STATE_TIER1_FINISHED = 2
        private const val SCRAPE_STATE_TIER2_INFO_LOADED = 3
        private const val SCRAPE_STATE_TIER2_FINISHED = 4
    }

}
