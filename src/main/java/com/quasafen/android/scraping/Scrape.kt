/*
 * Runs a merchant scraping session with two WebViews. wvContext hosts the downloaded merchant
 * script and answers each call with a JSON command, while webView loads the pages those commands
 * name. initialize loads the script; startForegroundScrape then reads the config through
 * startUpJs, sets up webView and calls login. processJsResult reads each command: load, fetch, run
 * and runAjax send the next page's HTML back through beginNextStep, while loggedIn,
 * userInteractionRequired, finished and error report to the caller's callbacks. The tier 2 and 3
 * calls, rewriteUrl and confirmOrdersPage each evaluate a single function in wvContext, and
 * notifyFailure reports errors and calls reset so the object can run again.
 */
package com.quasafen.android.scraping

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.text.Escapes
import com.quasafen.android.scrape.model.ScrapeResult
import com.quasafen.android.util.AppPreferences
import com.quasafen.android.util.DialogUtils
import com.quasafen.android.util.NetworkInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.core.Logger2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.min

/**
 * mdAccount supplies the merchantId that locates the script file and the uniqueKey under which
 * every per-account preference here is read and written.
 */
class Scrape(
    private val context: Context,
    private val preferences: AppPreferences,
    private val mdAccount: MerchantAccount
) {
    /**
     * Loads the pages named by load commands and runs their page scripts; initWebView installs its
     * clients, and reset replaces its WebViewClient with a plain one.
     */
    private val webView = WebView(context)
    /**
     * Hidden WebView that only hosts the merchant script; config, startUp, nextStep, the tier
     * calls, rewriteURL and confirmOrderListPageUrl are all evaluated here.
     */
    private val wvContext = WebView(context)
    /**
     * initialize derives this from the device UUID, and startUpJs sends it with sessionId to
     * config.
     */
    private var deviceHash = 0
    private var sessionId = 0

    // JS Format strings
    private val startUpFormat = "startUp(`%s`, `%s`, `%s`, %s)"
    /**
     * Text arguments sit inside JS template literals (backticks), so callers escape them with
     * Escapes.escapeJs first; a null Kotlin argument is formatted as the text null.
     */
    private val nextStepFormat = "nextStep(`%s`)"
    private val configFormat = "config(`%s`, `%s`)"
    /**
     * The fifth slot is always filled with the literal true; fromDate and limit become the text
     * null when they are absent.
     */
    private val tier1Format = "startTier1Scrape(`%s`, `%s`, `%s`, `%s`, `%s`, `%s`)"
    private val confirmFormat = "confirmOrderListPageUrl(`%s`)"
    /**
     * The second slot takes pendingOrderJson unquoted, so it must already be valid JS; the same
     * holds for tier3Format.
     */
    private val tier2Format = "scrapeTier2(`%s`, %s)"
    private val tier3Format = "scrapeTier3(`%s`, %s)"
    private val rewriteUrlFormat = "rewriteURL(`%s`, `%s`)"

    /**
     * HTML escaping is off so characters such as < and = in scraped values are written literally
     * rather than as unicode escapes.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * Used only for the readable JSON in error reports.
     */
    private val gsonPretty: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    /**
     * A single worker thread, so fetches, escaping and ajax polling run one at a time in
     * submission order; a runAjax poll loop holds the thread until it ends.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    /**
     * WebView calls and user callbacks are posted here so they run on the main thread even when
     * started from the executor.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // JS-provided values
    private var pendingScript: String? = null
    /**
     * Filled from cookieUrl's cookies on the first fetch command and reused for later fetches
     * until reset clears it.
     */
    private var cookieHeader: String? = null
    /**
     * beginNextStep sets this to the escaped HTML of the latest page, and failure reports use it
     * as the page body.
     */
    var orderId: String? = null
        private set
    /**
     * Latest console error from wvContext; any non-error console message sets it back to null, so
     * it only describes the most recent line logged.
     */
    private var jsExceptionMessage: String? = null
    /**
     * Latest console error from the main webView; nothing here clears it, and it appears only in
     * error reports.
     */
    private var lastWebViewError: String? = null
    /**
     * Set once wvContext has loaded the script; evaluateScript and processJsResult do nothing
     * while it is false, and reset clears it so the next initialize reloads the script.
     */
    var webViewReady: Boolean = false
    /**
     * Only the most recently passed callback is kept, and it runs when wvContext finishes loading.
     */
    private var initCallback: (() -> Unit)? = null

    /**
     * userAgent1 is applied to webView and to fetch requests; userAgent23 is only saved to
     * preferences and shown in reports.
     */
    private var userAgent1 = ""
    private var userAgent23 = ""

    // Call status
    var command = ""
    /**
     * Receives item batches with done false from fetch, run and runAjax, and with done true from
     * finished, along with error HTML only if finished carried a message.
     */
    private var tier1Callback: ((becbackItems: List<Any>?, done: Boolean, lastPageHtml: String?) -> Unit)? = null
    /**
     * notifyFailure calls this with the message, diagnostic HTML and a retry hint; startup console
     * errors in wvContext also call it directly.
     */
    private var errorCallback: ((error: String, lastPageHtml: String?, canRetryWithoutUserInteraction: Boolean) -> Unit)? = null
    var progressCallback: ((progress: Int) -> Unit)? = null
    /**
     * Only the tier 1 timer calls this, passing diagnostic HTML for a timeout.
     */
    var callback: ((logHtml: String) -> Unit)? = null
    /**
     * Called for userInteractionRequired with the error HTML, the retry hint, the last URL the JS
     * named and the tier 1 user agent.
     */
    private var userInteractionCallback: ((lastPageHtml: String?, canRetryWithoutUserInteraction: Boolean, lastKnownUrl: String, userAgent1: String) -> Unit)? = null
    private var loggedInCallback: ((canRetryWithoutUserInteraction: Boolean) -> Unit)? = null

    // state
    private var cookieUrl: String? = null  // basically a Url
    /**
     * Keeps the last non-null url from any JS result, even after that command's page has moved on;
     * used in reports and for user interaction.
     */
    private var lastUrl: String? = null
    /**
     * Set by the loggedIn command and passed as the first argument of startTier1Scrape.
     */
    private var accountName: String? = null
    /**
     * The last URL whose page fully finished loading; it is only logged.
     */
    private var currentUrl: String? = null
    private var username: String? = null
    /**
     * Besides being sent to startUp, any occurrence of this value is replaced in error HTML before
     * it is returned.
     */
    private var password: String? = null
    /**
     * Passed to both startUp and startTier1Scrape; a null value is formatted as the text null.
     */
    var tier1Service: String? = null
    /**
     * Created fresh by startForegroundScrape and sent as JSON in the last startUp slot.
     */
    private var state: ScrapeState? = null

    /**
     * Replaced only when the config contains serviceGroups; otherwise it stays an empty array.
     */
    var serviceGroups = JsonArray()
    /**
     * Seconds; runAjax turns it into a count of polls, two per second.
     */
    var ajaxTimeout: Long = 10
    /**
     * Milliseconds once config supplies timeoutForeground, for example 120 becomes 120000; until
     * then the large default applies.
     */
    var foregroundTimeout: Long = 99999
    var backgroundTimeout: Long = 99999
    /**
     * Timers compare this with the current time, so each JS result (through updateActivityTime)
     * extends the idle limit.
     */
    var lastActivityTime: Long = 0L
        private set
    /**
     * Shared by login and tier 1; each cancels the previous timer before starting its own, and
     * reset cancels it.
     */
    private var timer: CountDownTimer? = null

    // Last processed JS state, for error reporting
    private var lastState: String? = null

    // Scrape tier, for error reporting
    private var tier = 0

    /**
     * Stamps construction time so idle timeouts have a starting point before the first JS result
     * arrives.
     */
    init {
        this.lastActivityTime = Calendar.getInstance().timeInMillis
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialize - this sets up the WebView js context
    ///////////////////////////////////////////////////////////////////////////

    fun initialize(initCallback: () -> Unit) {
        val deviceId = preferences.getDeviceUUID()
        deviceHash = 0
        var multiplier = 0
        // Adds each character code times its position, then squares the total, with Int wraparound
        // on overflow; for "ab": 0+97*0=0, squared 0; 0+98*1=98, squared 9604.
        for (c in deviceId.toCharArray()) {
            deviceHash += c.code * multiplier++
            deviceHash *= deviceHash
        }
        // Takes the absolute value of the wrapped product.
        deviceHash = abs(deviceHash)

        // sessionId and deviceHash are refreshed on every call, even when the script is already
        // loaded.
        sessionId = preferences.getSessionId()

        // Stored before the in-progress check, so a second call during loading replaces the first
        // callback and only the latest one runs when loading ends.
        this.initCallback = initCallback
        // initInProgress lives in the companion, so a load started by any instance makes this call
        // only store its callback and return.
        if (initInProgress) {
            return
        }
        if (webViewReady) {
            // Already loaded: the callback runs right away on the caller's thread.
            initCallback()
        } else {
            initInProgress = true
            initWvContext()
        }
    }

    private fun initWvContext() {
        wvContext.settings.javaScriptEnabled = true
        wvContext.settings.loadsImagesAutomatically = false

        wvContext.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger2.debug("WVContext initialized")
                // onPageFinished for the local script file marks the context usable, clears the
                // shared loading flag and runs the stored callback.
                webViewReady = true
                initInProgress = false
                initCallback?.invoke()
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Logger2.error("WVContext Error! Code: $errorCode, Description: $description")
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Logger2.error("WVContext Error! Code: ${error?.errorCode}, Description: ${error?.description}")
            }
        }

        wvContext.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val message = consoleMessage?.message()
                // Error-level messages are kept in jsExceptionMessage, and evaluateScript reports
                // them when a call returns null.
                if (message != null && consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    if (!webViewReady) {
                        // This is a startup error, signal failure
                        val html = buildErrorHtml(message, orderId)
                        errorCallback?.invoke(message, html, false)
                    }
                    jsExceptionMessage = message
                } else {
                    // Any non-error message clears the stored error.
                    jsExceptionMessage = null
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }

        val jsFile = ScriptDownloader.locateScriptFile(context, mdAccount.merchantId, false)
        if (jsFile.exists() && jsFile.isFile) {
            // The file must exist and its stored version must equal the account's scrapeJsVersion;
            // otherwise notifyFailure resets the object and initCallback never runs.
            if (preferences.getScriptVersion(mdAccount.merchantId) == mdAccount.scrapeJsVersion) {
                val uri = jsFile.toURI().toString()
                Logger2.debug("Load js context from uri: $uri")
                wvContext.loadUrl(uri)
            } else {
                Logger2.error("Script error: downloaded script version is not correct")
                notifyFailure("Script error: downloaded script version is not correct", false)
            }
        } else {
            Logger2.error("Script error: file not found")
            notifyFailure("Script error: file not found", false)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Start a new scrape
    ///////////////////////////////////////////////////////////////////////////

    fun startForegroundScrape(cookieKey: String, username: String?, password: String?, isForeground: Boolean, loggedInCallback: ((canRetryWithoutUserInteraction: Boolean) -> Unit)?) {
        // Set before initialize so reports label the tier even when startup fails; the rest waits
        // until the script is loaded.
        tier = 1
        initialize {
            cookieUrl = cookieKey
            this.username = username
            this.password = password
            this.loggedInCallback = loggedInCallback

            // Marks a session as running; userInteractionRequired, finished and reset set it back
            // to false.
            Companion.scrapeRunning = true
            state = ScrapeState()

            state?.foreground = isForeground
            // Always true here; the state is sent to the JS through startUp.
            state?.hasRunAjax = true
            // Saved scraper storage from earlier sessions travels to the JS inside this state.
            state?.scraperStorage = loadStorage()

            // initWebView reads the config first, so login only starts after the config has been
            // applied.
            initWebView {
                login()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialize webView
    ///////////////////////////////////////////////////////////////////////////

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(callback: () -> Unit) {
        // startUpJs posts its work to the main looper, so the client setup below is done before
        // the config is read and the callback runs.
        startUpJs(callback)

        // Local variable shared by both client overrides below; it debounces page-finished events.
        var timerJob: Job? = null
        webView.settings.javaScriptEnabled = true
        webView.settings.loadsImagesAutomatically = false
        webView.settings.setAppCacheEnabled(false)
        // Cache is off so each load fetches current page content.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // progress below 100 marks an intermediate load such as a redirect or frame, so it
                // is only logged.
                if (view == null || view.progress != 100) {
                    Logger2.debug("WebView progress: ${view?.progress}; intermediate url: $url")
                    return
                }

                // Loads caused by an ajax script do not go on to nextStep; the first full load
                // instead switches command to run, which also ends the runAjax poll loop.
                if (command != "runAjax") {
                    currentUrl = url
                    if (timerJob != null) {
                        timerJob?.cancel()
                        timerJob = null
                        Logger2.debug("Re-queueing webViewClient.onPageFinished() for url: $currentUrl")
                    } else {
                        Logger2.debug("Queueing webViewClient.onPageFinished() for url: $currentUrl")
                    }
                    // Each full load restarts a one-second wait, so only the last of several quick
                    // loads calls onWebViewPageFinished; for example, loads finishing at 0 s and
                    // 0.4 s give a single call at 1.4 s.
                    timerJob = GlobalScope.launch {
                        delay(1000L)
                        mainHandler.post {
                            Logger2.debug("Calling webViewClient.onPageFinished() for url: $currentUrl")
                            onWebViewPageFinished()
                            timerJob = null
                        }
                    }
                } else {
                    command = "run"
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every navigation stays inside this WebView, and any pending debounce is dropped
                // so the page about to load starts a new one.
                view.loadUrl(url)
                Logger2.debug("shouldOverrideUrlLoading() for url: $url")
                timerJob?.cancel()
                timerJob = null
                return true
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val message = consoleMessage?.message()
                if (message != null && consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    // Only error-level messages are kept, for the report's
                    // lastWebViewErrorMessage.
                    lastWebViewError = message
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // The following section handles the JS context
    ///////////////////////////////////////////////////////////////////////////

    fun startUpJs(callback: () -> Unit) {
        // Posted so the config call runs on the main thread after the caller returns; if the
        // context is not ready, evaluateScript returns and the callback never runs.
        mainHandler.post {
            val evalJs = String.format(configFormat, deviceHash, sessionId)
            evaluateScript(evalJs) { jsResult ->
                val jsConfig: JsonObject
                try {
                    val parser = JsonParser()
                    // A null result or any value that is not a JSON object fails the whole
                    // startup.
                    jsConfig = parser.parse(jsResult).asJsonObject
                } catch (err: Exception) {
                    notifyFailure("Could not read config from js context", false)
                    return@evaluateScript
                }

                try {
                    // A missing key makes the element null, and the exception from asString is
                    // caught here, giving an empty string instead of stopping startup.
                    userAgent1 = try {
                        jsConfig["userAgentTier1Android"].asString
                    } catch (err: Exception) {
                        ""
                    }
                    userAgent23 = try {
                        jsConfig["userAgentTier23Android"].asString
                    } catch (err: Exception) {
                        ""
                    }
                    // The tier-specific agent wins; the generic userAgentAndroid fills in only
                    // when it is empty or missing.
                    if (userAgent1.isEmpty()) {
                        userAgent1 = try {
                            jsConfig["userAgentAndroid"].asString
                        } catch (err: Exception) {
                            ""
                        }
                    }
                    if (userAgent23.isEmpty()) {
                        userAgent23 = try {
                            jsConfig["userAgentAndroid"].asString
                        } catch (err: Exception) {
                            ""
                        }
                    }
                    val ignoreAgent1 = try {
                        jsConfig["ignoreUserAgentTier1Android"].asBoolean
                    } catch (err: Exception) {
                        false
                    }
                    val ignoreAgent23 = try {
                        jsConfig["ignoreUserAgentTier23Android"].asBoolean
                    } catch (err: Exception) {
                        false
                    }
                    // The ignore flags blank the agent after the fallback, so webView keeps its
                    // default agent and fetches send no User-Agent header.
                    if (ignoreAgent1) {
                        userAgent1 = ""
                    }
                    if (ignoreAgent23) {
                        userAgent23 = ""
                    }
                    // Saved even when empty, so stored values always match this session's config.
                    preferences.setUserAgentTier1(mdAccount.uniqueKey, userAgent1)
                    preferences.setUserAgentTier23(mdAccount.uniqueKey, userAgent23)

                    if (userAgent1.isNotEmpty()) {
                        webView.settings.userAgentString = userAgent1
                    }

                    // Optional numeric settings are saved only when present as primitives; a
                    // primitive that is not a number throws and fails the config through the outer
                    // catch.
                    var configValue = jsConfig["batchConcurrentDownloads"]
                    if (configValue != null && configValue.isJsonPrimitive) {
                        preferences.setBatchConcurrentDownloads(mdAccount.uniqueKey, configValue.asInt)
                    }
                    configValue = jsConfig["batchDownloadSpeedLimit"]
                    if (configValue != null && configValue.isJsonPrimitive) {
                        // Multiplied by 1000 and truncated before saving, so 1.5 becomes 1500.
                        preferences.setBatchDownloadSpeedLimit(mdAccount.uniqueKey, (configValue.asDouble * 1_000).toInt())
                    }
                    configValue = jsConfig["uploadingMegabytesThreshold"]
                    if (configValue != null && configValue.isJsonPrimitive) {
                        preferences.setUploadingMegabytesThreshold(mdAccount.uniqueKey, configValue.asInt)
                    }

                    if (jsConfig.has("serviceGroups")) {
                        serviceGroups = jsConfig["serviceGroups"].asJsonArray
                    }
                    // Falls back to 10 when timeoutAjax is missing or not a number.
                    ajaxTimeout = try {
                        jsConfig["timeoutAjax"].asLong
                    } catch (err: Exception) {
                        10
                    }

                    // for foreground and background scraping, these times are in SECONDS

                    if (jsConfig.has("timeoutForeground")) {
                        // Once timeoutForeground exists, timeoutBackground must exist too;
                        // otherwise asLong throws and the outer catch reports a config failure.
                        val fg = jsConfig["timeoutForeground"].asLong  // in SECONDS as stated above
                        foregroundTimeout = fg * 1000
                        val bg = jsConfig["timeoutBackground"].asLong  // in SECONDS as stated above
                        backgroundTimeout = bg * 1000
                        Logger2.debug("Foreground scraping timeout: $foregroundTimeout")
                        Logger2.debug("Background scraping timeout: $backgroundTimeout")
                    }
                    // Runs inside the try, so an exception thrown by the callback, such as during
                    // login, is also reported as a config read failure.
                    callback()
                } catch (err: Exception) {
                    notifyFailure("Could not read config from js context", false)
                    return@evaluateScript
                }
            }
        }
    }

    /**
     * Returns without calling back when the context is not ready, so calls after reset are dropped
     * silently.
     */
    private fun evaluateScript(evalJs: String, callback: (jsResult: String?) -> Unit) {
        if (!webViewReady) return
        wvContext.evaluateJavascript(evalJs) { jsResult ->
            val payload = if (jsResult == "null") null else jsResult
            // A null result together with a stored console error is reported as a failure;
            // otherwise the callback gets the raw jsResult, so a null without an error reaches it
            // as the text null.
            if (payload == null && jsExceptionMessage != null) {
                val jsError = jsExceptionMessage
                notifyFailure(jsError!!, false)
            } else {
                callback(jsResult)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // The following section handles the JS scrape driven through the main
    // webView.  Each JS result is handled by processJsResult(); failure or
    // success is reported through the callbacks.
    ///////////////////////////////////////////////////////////////////////////

    private fun login() {
        // Both credentials are required; the retry hint is true for a missing credential.
        if (username.isNullOrEmpty()) {
            notifyFailure("User credentials not set", true)
            return
        }
        if (password.isNullOrEmpty()) {
            notifyFailure("User credentials not set", true)
            return
        }
        timer?.cancel()
        updateActivityTime()
        // Ticks every second for up to an hour and fails with login timeout once the time since
        // the last activity is longer than foregroundTimeout, even for background sessions.
        timer = object : CountDownTimer(3_600_000, 1000) {
            override fun onTick(millis: Long) {
                val scrapeTimeout = foregroundTimeout
                if (Calendar.getInstance().timeInMillis - lastActivityTime > scrapeTimeout) {
                    Logger2.debug("login timeout")
                    cancel()
                    notifyFailure("login timeout", false)
                }
            }
            override fun onFinish() {}
        }
        timer?.start()

        // The password gets quote escaping and then JS escaping; the state goes into the unquoted
        // last slot as JSON with its SerializedName keys.
        val evalJs = String.format(startUpFormat, username?.let { s -> Escapes.escapeJs(s) }, password?.let { s -> Escapes.escapeJs(Escapes.escapeQuotes(s)) }, tier1Service?.let { s -> Escapes.escapeJs(s) }, gson.toJson(state))
        evaluateScript(evalJs) { jsResult ->
            if (jsResult != null) {
                processJsResult(jsResult)
            } else {
                notifyFailure("JS evaluation failed during login", false)
            }
        }
    }

    fun startTier1Scrape2(fromDate: Date?, limit: Int?, isForeground: Boolean, exclusionString: String, tier1Callback: (becbackItems: List<Any>?, done: Boolean, lastPageHtml: String?) -> Unit) {
        tier = 1
        timer?.cancel()
        updateActivityTime()
        // Unlike login, a timeout here only sends timeout HTML to callback; it neither calls
        // errorCallback nor resets.
        timer = object : CountDownTimer(3_600_000, 1000) {
            override fun onTick(millis: Long) {
                // The limit is chosen once, when the timer is built, from isForeground.
                val scrapeTimeout: Long = if (isForeground) foregroundTimeout else backgroundTimeout
                if (Calendar.getInstance().timeInMillis - lastActivityTime > scrapeTimeout) {
                    Logger2.debug("Tier1 scraping timeout")
                    cancel()
                    callback?.invoke(buildErrorHtml("Timeout", orderId))
                }
            }
            override fun onFinish() {}
        }
        timer?.start()

        // The timer runs from this call, even while the script is still loading.
        initialize { ->
            this.tier1Callback = tier1Callback
            // Formats the date as year-month-day with a US locale; a null fromDate stays null.
            val fd = fromDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
            Logger2.debug("fromDate: $fd")

            // The account name is escaped on the executor thread, then the call is posted back to
            // the main thread for the WebView.
            executor.execute({ ->
                val acsName = accountName?.let { Escapes.escapeJs(it) }
                mainHandler.post({ ->
                    val evalJs = String.format(tier1Format, acsName, fd, limit, tier1Service?.let { Escapes.escapeJs(it) }, true, Escapes.escapeJs(exclusionString))
                    evaluateScript(evalJs) { jsResult ->
                        if (jsResult != null) {
                            processJsResult(jsResult)
                        } else {
                            notifyFailure("JS evaluation failed during tier 1", false)
                        }
                    }
                })
            })
        }
    }

    /**
     * For URLs containing either of two host words, cookie names are read from a fixed site root,
     * but deletion always targets url.
     */
    private fun clearCookies(url: String) {
        var cookieSourceUrl = url
        if (url.contains("amazon")) cookieSourceUrl = "https://www.amazon.com/"
        if (url.contains("google")) cookieSourceUrl = "https://mail.google.com/"

        val manager = CookieManager.getInstance()
        val cookies = manager.getCookie(cookieSourceUrl)
        if (cookies != null) {
            // Each name in the cookie string, for example "a=1; b=2", is written back to url with
            // an empty value and a past expiry.
            for (cookie in cookies.split(";")) {
                val pair = cookie.split("=")
                // A cookie without '=' still yields one element, so its whole trimmed text is used
                // as the name.
                manager.setCookie(url, "${pair[0].trim { it <= ' ' }}=; Expires=Wed, 31 Dec 1970 23:59:59 GMT")
                Logger2.debug("deleting cookie: $cookie")
            }
        }
    }

    /**
     * Returns an empty string when nothing is saved, so the state always carries a string.
     */
    private fun loadStorage(): String {
        val storage = preferences.getScraperStorage(mdAccount.uniqueKey)
        val logStr = "load storage[${mdAccount.uniqueKey}]: $storage\n"
        if (storage != null) print(logStr)
        return storage ?: ""
    }

    private fun saveStorage(storage: String) {
        preferences.setScraperStorage(mdAccount.uniqueKey, storage)
        // The stored value is printed to standard output, not to Logger2.
        val logStr = "save storage[${mdAccount.uniqueKey}]: $storage\n"
        print(logStr)
    }

    private fun processJsResult(jsResult: String) {
        // Results that arrive after reset are dropped.
        if (!webViewReady) return

        // Kept raw for buildErrorHtml, which may later replace it with a trimmed, pretty version.
        lastState = jsResult
        // Each result counts as activity, so the login and tier 1 timers only fire when the JS
        // stops answering.
        updateActivityTime()

        val result: ScrapeResult
        try {
            // Gson gives null for the text null, so !! turns that into the same invalid-result
            // failure as malformed JSON.
            result = gson.fromJson(jsResult, ScrapeResult::class.java)!!
        }
        catch (err: Exception) {
            notifyFailure("JS result is not a valid Result object", false)
            return
        }

        val cmd = result.command
        if (cmd == null) {
            notifyFailure("JS command is null", false)
            return
        }
        Logger2.debug("JS command: $cmd")
        command = cmd

        val url = result.url
        Logger2.debug("Url to load: $url")
        if (url != null) lastUrl = url

        val progress = result.progress
        // Progress is a fraction scaled to whole percent, for example 0.456 becomes 45.
        if (progress != null) progressCallback?.invoke((progress * 100).toInt())

        // When the JS gives no retry hint, failures are marked as retryable.
        val canRetryWithoutUserInteraction = result.canRetryWithoutUserInteraction ?: true

        // Cookie clearing and storage saving run for every command before the dispatch below.
        val url2Clear = result.clearCookiesUrl
        if (url2Clear != null) clearCookies(url2Clear)

        val storage = result.scraperStorage
        if (storage != null) saveStorage(storage)

        // A command not listed below only gets the side effects above, and nothing continues the
        // scrape until a timer or outside call acts.
        when (cmd) {
            "load" -> {
                val script = result.script
                // Saved even when url is null; onWebViewPageFinished runs it once the loaded page
                // settles and then clears it.
                pendingScript = script
                if (url == null) {
                    notifyFailure("Error: could not create URL request $jsResult", canRetryWithoutUserInteraction)
                } else {
                    webView.loadUrl(url)
                }
            }
            "fetch" -> {
                val html = result.items
                if (html != null) {
                    // Items that arrive with a fetch are passed on as a partial batch first.
                    tier1Callback?.invoke(html, false, null)
                }
                if (url == null) {
                    notifyFailure("Error: could not create URL request for fetch $jsResult", canRetryWithoutUserInteraction)
                    return
                }
                if (cookieHeader == null) {
                    // The cookie header is read once from cookieUrl and reused for later fetches
                    // until reset.
                    cookieHeader = cookieUrl?.let { CookieManager.getInstance().getCookie(it) }
                }
                fetchUrl(url, cookieHeader ?: "")
            }
            "run" -> {
                val becbackItems = result.items
                if (becbackItems != null) tier1Callback?.invoke(becbackItems, false, null)
                val script = result.script
                if (script != null) {
                    // run does not call nextStep itself; the scrape goes on only when the script
                    // causes a page to finish loading.
                    runOnWebView(script)
                } else {
                    notifyFailure("Error: no script in run command payload $jsResult", canRetryWithoutUserInteraction)
                }
            }
            "runAjax" -> {
                val becbackItems = result.items
                if (becbackItems != null) tier1Callback?.invoke(becbackItems, false, null)
                val script1 = result.script
                val script2 = result.ajaxCheckScript
                if (script1 != null && script2 != null) {
                    // Runs on the executor so the half-second sleeps do not block the main thread;
                    // WebView calls are still posted to it.
                    executor.execute {
                        Logger2.debug("ajax run script 1\n$script1")
                        var scriptDone = false
                        mainHandler.post {
                            webView.evaluateJavascript(script1) { scriptDone = true }
                        }
                        // Waits at most 25 × 500 ms = 12.5 s for script1 to finish before polling
                        // starts.
                        var timeout = 25
                        while (!scriptDone && timeout > 0) {
                            timeout--
                            Thread.sleep(500)
                        }
                        // Two polls per second of ajaxTimeout, for example 10 gives 20 polls; each
                        // poll may itself wait up to 12.5 s for its result.
                        var ajaxTimer = ajaxTimeout * (1000 / 500)

                        // Poll script2 until it reports "true", the command changes or the ajax timeout runs out
                        var done = false
                        // The loop also ends when a full page load in webView switches command
                        // from runAjax to run.
                        while (command == "runAjax" && !done && ajaxTimer > 0) {
                            Logger2.debug("ajax run script 2\n$script2")
                            var script2Done = false
                            timeout = 25
                            mainHandler.post {
                                webView.evaluateJavascript(script2) { jsResult ->
                                    Logger2.debug("ajax script 2 result is $jsResult")
                                    script2Done = true
                                    // Only the JSON result true counts; any other value keeps
                                    // polling.
                                    if (jsResult == "true") done = true
                                }
                            }
                            while (!script2Done && timeout > 0) {
                                timeout--
                                Thread.sleep(500)
                            }
                            ajaxTimer--
                        }
                        Logger2.debug("ajax finished")
                        command = "run"
                        // Whether the check passed or timed out, the current page HTML is sent to
                        // nextStep just as after a page load.
                        mainHandler.post { onWebViewPageFinished() }
                    }
                } else {
                    notifyFailure("Error: runAjax called without both scripts defined $jsResult", canRetryWithoutUserInteraction)
                }
            }
            "loggedIn" -> {
                val html = result.accountName
                if (html != null) {
                    // Stored for startTier1Scrape; loggedIn ends this chain and waits for the
                    // caller's next call.
                    accountName = html
                    val loggedInCallback = loggedInCallback
                    if (loggedInCallback != null) {
                        loggedInCallback(canRetryWithoutUserInteraction)
                    } else {
                        notifyFailure("LogIn result html is null", canRetryWithoutUserInteraction)
                    }
                } else {
                    notifyFailure("LogIn result html is null", canRetryWithoutUserInteraction)
                }
            }
            "userInteractionRequired" -> {
                Companion.scrapeRunning = false
                val userInteractionCallback = userInteractionCallback
                if (userInteractionCallback != null) {
                    if (!lastUrl.isNullOrEmpty()) {
                        // The timer is cancelled only when a URL can be handed over; the other
                        // branches go through notifyFailure, which also cancels it.
                        timer?.cancel()
                        val html = buildErrorHtml("User interaction required", orderId)
                        userInteractionCallback(html, canRetryWithoutUserInteraction, lastUrl!!, userAgent1)
                    } else {
                        notifyFailure("User interaction required but no url was specified", canRetryWithoutUserInteraction)
                    }
                } else {
                    notifyFailure("User interaction required but no callback was specified", canRetryWithoutUserInteraction)
                }
            }
            "finished" -> {
                Companion.scrapeRunning = false
                // Stops the idle timer; the final batch goes out with done true.
                timer?.cancel()
                val becbackItems = result.items
                if (becbackItems != null) {
                    // A message on finished is passed as diagnostic HTML next to the items, not as
                    // a failure.
                    val html = if (result.message != null) buildErrorHtml(result.message, orderId) else null
                    tier1Callback?.invoke(becbackItems, true, html)
                } else {
                    notifyFailure("Error getting batch items", canRetryWithoutUserInteraction)
                }
            }
            "error" -> {
                val html = result.error
                // The JS error text becomes the failure message; an empty one is replaced by a
                // generic message containing the raw result.
                if (html != null && html.isNotEmpty()) {
                    notifyFailure(html, canRetryWithoutUserInteraction)
                } else {
                    notifyFailure("Failed with no error string? $jsResult", canRetryWithoutUserInteraction)
                }
            }
        }
    }

    private fun fetchUrl(url: String, cookieHeader: String) {
        // Runs on the executor thread; the outcome is posted back to the main thread as either
        // nextStep or a failure.
        executor.execute {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // The cookie header is sent even when it is empty.
                connection.setRequestProperty("Cookie", cookieHeader)
                if (userAgent1.isNotEmpty()) {
                    connection.setRequestProperty("User-Agent", userAgent1)
                }
                val responseCode = connection.responseCode
                // Any status outside 200 to 299 fails with the code and message.
                if (responseCode < 200 || responseCode > 299) {
                    val responseMessage = connection.responseMessage
                    connection.disconnect()
                    mainHandler.post {
                        notifyFailure("Error fetching html: $responseCode $responseMessage", false)
                    }
                    return@execute
                }
                val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
                // The body is read whole as UTF-8, and the connection is closed whether or not
                // reading succeeds.
                var html = try { reader.use { it.readText() } } finally { connection.disconnect() }
                noOp(html, false)
                html = Escapes.escapeJs(html)
                mainHandler.post { beginNextStep(html) }
            } catch (err: Exception) {
                mainHandler.post {
                    notifyFailure("Exception fetching file by url", false)
                }
            }
        }
    }

    private fun onWebViewPageFinished() {
        Logger2.debug("webView: onPageFinished")
        // A script saved by a load command runs once on the new page and is then cleared.
        if (pendingScript != null) {
            Logger2.debug("webView: running script\n$pendingScript")
            runOnWebView(pendingScript!!)
            pendingScript = null
        }
        // evaluateJavascript returns the HTML JSON-encoded as a quoted string, which is then
        // JS-escaped for the nextStep call.
        fetchHtml { result ->
            Logger2.debug("webView: html.length = " + (result?.length ?: -1))
            executor.execute {
                // Escaping runs on the executor; a null or empty result is sent as an empty
                // string.
                val html = Escapes.escapeJs(if (result.isNullOrEmpty()) "" else result)
                mainHandler.post {
                    beginNextStep(html)
                }
            }
        }
    }

    private fun beginNextStep(html: String) {
        // The escaped HTML is kept as the page body for failure reports.
        orderId = html
        val evalJs = String.format(nextStepFormat, html)
        evaluateScript(evalJs) { jsResult ->
            if (jsResult != null) {
                processJsResult(jsResult)
            } else {
                notifyFailure("JS nextStep error: results null", false)
            }
        }
    }

    private fun fetchHtml(callback: (html: String?) -> Unit) {
        Logger2.debug("webView: fetching HTML")
        webView.evaluateJavascript("document.documentElement.outerHTML.toString()") { html: String? ->
            noOp(html, true)
            callback(html)
        }
    }

    private fun runOnWebView(script: String) {
        Logger2.debug("runOnWebView:\n$script\n\n")
        // The script's result is only logged.
        webView.evaluateJavascript(script, LogValueCallback.I)
    }

    // Intentionally empty
    private fun noOp(s: String?, b: Boolean) {}

    ///////////////////////////////////////////////////////////////////////////
    // The callers of the following methods receive information of success or
    // failure via their callbacks.
    ///////////////////////////////////////////////////////////////////////////
    fun scrapeTier22(downloadedHtml: String, pendingOrderJson: String, resultCallback: (tier2Json: String?, tier2Error: String?) -> Unit) {
        // Uses a local timer measured from this call rather than from activity, always with
        // backgroundTimeout, and does not check webViewReady.
        tier = 2
        Logger2.debug("jsScrapeTier2")
        var timedOut = false
        val startTime = Calendar.getInstance().timeInMillis
        val timer = object : CountDownTimer(3_600_000, 1000) {
            override fun onTick(millis: Long) {
                if (Calendar.getInstance().timeInMillis - startTime > backgroundTimeout) {
                    Logger2.debug("Tier2 scraping timeout")
                    cancel()
                    timedOut = true
                    // On timeout resultCallback gets an error; if the JS later answers, it is
                    // called a second time with js execution timed out.
                    resultCallback(null, "T2 Timeout background")
                }
            }
            override fun onFinish() {}
        }.start()
        val js = String.format(tier2Format, Escapes.escapeJs(downloadedHtml), pendingOrderJson)
        wvContext.evaluateJavascript(js) { jsResult ->
            timer.cancel()
            if (timedOut) {
                resultCallback(null, "js execution timed out")
                return@evaluateJavascript
            }
            val payload = if (jsResult == "null") null else jsResult
            if (payload != null) {
                resultCallback(payload, null)  // tier2Json
            } else {
                // A null result is reported with the latest console error, which may itself be
                // null.
                resultCallback(null, jsExceptionMessage)
            }
        }
    }

    fun scrapeTier32(downloadedHtml: String, pendingOrderJson: String, resultCallback: (tier3Json: String?, tier3Error: String?) -> Unit) {
        // Works the same way as scrapeTier22 but calls scrapeTier3 and labels its errors T3.
        tier = 3
        Logger2.debug("jsScrapeTier3")
        var timedOut = false
        val startTime = Calendar.getInstance().timeInMillis
        val timer = object : CountDownTimer(3_600_000, 1000) {
            override fun onTick(millis: Long) {
                if (Calendar.getInstance().timeInMillis - startTime > backgroundTimeout) {
                    Logger2.debug("Tier3 scraping timeout")
                    cancel()
                    timedOut = true
                    resultCallback(null, "T3 Timeout background")
                }
            }
            override fun onFinish() {}
        }.start()
        val js = String.format(tier3Format, Escapes.escapeJs(downloadedHtml), pendingOrderJson)
        wvContext.evaluateJavascript(js) { jsResult ->
            timer.cancel()
            if (timedOut) {
                resultCallback(null, "js execution timed out")
                return@evaluateJavascript
            }
            val payload = if (jsResult == "null") null else jsResult
            if (payload != null) {
                resultCallback(payload, null)  // tier3Json
            } else {
                resultCallback(null, jsExceptionMessage)
            }
        }
    }

    /**
     * Evaluated directly in wvContext without a readiness check; the callback gets the
     * JSON-encoded result, or null for a JS null.
     */
    fun rewriteUrl(url: String, tier: String, callback: (String?) -> Unit) {
        val js = String.format(rewriteUrlFormat, Escapes.escapeJs(url), Escapes.escapeJs(tier))
        wvContext.evaluateJavascript(js, CallbackValueCallback(callback))
    }

    fun confirmOrdersPage(url: String, ordersCheckCallback: (Boolean) -> Unit) {
        Logger2.debug("confirmOrdersPage")
        initialize { ->
            val js = String.format(confirmFormat, Escapes.escapeJs(url))
            // Waits for the script to load; only a result whose text is true (case ignored) counts
            // as true, and null or anything else gives false.
            wvContext.evaluateJavascript(js) { results -> ordersCheckCallback(results?.toBoolean() == true) }
        }
    }


    /**
     * Builds an HTML comment with the error and JSON diagnostics, then adds the page HTML after
     * it, so the report is still page markup.
     */
    fun buildErrorHtml(errorMessage: String?, pageHtml: String?): String {
        val pageHtml2 = pageHtml ?: "Page not available"
        val errorMessage2 = errorMessage ?: "Error not available"

        // Skip the leading runtime frames, then record method:line of the following frames
        var codePos = ""
        val stackElements = Thread.currentThread().stackTrace
        var skipping = true
        // Leading frames whose class starts with dalvik or java are skipped; after the first other
        // frame, every later frame is added as method:line joined by ->.
        for (i in 0..min(8, stackElements.size)) {
            if (skipping && (stackElements[i].className.startsWith("dalvik") || stackElements[i].className.startsWith("java"))) continue
            if (codePos.isNotEmpty()) codePos += " -> "
            codePos += "${stackElements[i].methodName}:${stackElements[i].lineNumber}"
            skipping = false
        }

        if (lastState != null) {
            try {
                // When lastState parses as a JSON object, the large tier1data and html fields are
                // replaced and the pretty form is stored back into lastState.
                val state: MutableMap<String, Any?> = gson.fromJson(lastState, ResultTypeToken().type)
                if (state.containsKey("tier1data")) state["tier1data"] = "<tier1data removed>"
                if (state.containsKey("html")) state["html"] = "<html removed>"

                lastState = gsonPretty.toJson(state)
            } catch (err: Exception) {
                // Not a JSON object, so lastState is reported as recorded
            }
        }

        val androidErrors = mapOf(
            "code" to codePos,
            "lastState" to lastState,
            "lastKnownUrl" to lastUrl,
            "jsExceptionMessage" to jsExceptionMessage,
            "isWifi" to NetworkInfo.isWifi(context),
            "wifiStrengthLevel" to NetworkInfo.getWifiStrengthLevel(context),
            "mobileNetworkType" to NetworkInfo.getMobileNetworkType(context),
            "lastWebViewErrorMessage" to lastWebViewError
        )

        // Storage and user agents are read fresh from preferences, and the tier flags come from
        // the tier field set by the last tier call.
        val infoMap = mapOf(
            "isForeground" to state?.foreground,
            "tier1Service" to tier1Service,
            "jsFile" to preferences.getScriptVersion(mdAccount.merchantId),
            "isTier1" to (tier == 1),
            "isTier2" to (tier == 2),
            "isTier3" to (tier == 3),
            "Android" to androidErrors,
            "appVersion" to DialogUtils.getAppVersionName(context),
            "buildNumber" to DialogUtils.getAppVersionCode(context).toString(),
            "userAgentTier1" to preferences.getUserAgentTier1(mdAccount.uniqueKey),
            "userAgentTier23" to preferences.getUserAgentTier23(mdAccount.uniqueKey),
            "scraperStorage" to loadStorage()
        )

        val infoJson = gsonPretty.toJson(infoMap)
        Logger2.debug("SCRAPE_ERROR: $errorMessage2")
        var html = "<!-- SCRAPE_ERROR: $errorMessage2\n\n$infoJson\n-->\n\n" + pageHtml2
        // Every literal occurrence of the password in the whole report is replaced.
        if (!password.isNullOrEmpty()) html = html.replace(password!!, "(password removed)")
        return html
    }

    private fun notifyFailure(
        message: String,
        canRetryWithoutUserInteraction: Boolean
    ) {
        Logger2.error("Failure: $message")
        // The report is built before reset because reset clears orderId and jsExceptionMessage,
        // which feed it.
        val lastPageHtml = buildErrorHtml(message, orderId)
        errorCallback?.invoke(
            message, lastPageHtml, canRetryWithoutUserInteraction
        )
        // Every failure leaves the object reset, so the next use reloads the script through
        // initialize.
        reset()
    }

    // Clean up and make object reusable
    fun reset() {
        // Callbacks are kept; only clearCallbacks removes them.
        timer?.cancel()
        orderId = null
        cookieHeader = null
        jsExceptionMessage = null
        webViewReady = false
        Companion.scrapeRunning = false
        initInProgress = false
        // A plain client stops page loads from reaching the debounce and nextStep.
        webView.setWebViewClient(WebViewClient())
    }

    // Clean up and make object reusable
    fun clearCallbacks() {
        // Leaves callback and initCallback set.
        errorCallback = null
        loggedInCallback = null
        progressCallback = null
        userInteractionCallback = null
        tier1Callback = null
    }

    fun setErrorCallback(errorCallback: (error: String, lastPageHtml: String?, canRetryWithoutUserInteraction: Boolean) -> Unit) {
        this.errorCallback = errorCallback
    }

    fun setUserInteractionCallback(userInteractionCallback: (lastPageHtml: String?, canRetryWithoutUserInteraction: Boolean, lastKnownUrl: String, userAgent1: String) -> Unit) {
        this.userInteractionCallback = userInteractionCallback
    }

    // Track activity time in tier 1 mode to detect timeout
    private fun updateActivityTime() {
        // Called on each JS result and when a timer starts.
        lastActivityTime = Calendar.getInstance().timeInMillis
    }

    // State passed to the JS startUp call
    class ScrapeState {
        /**
         * The serialized names are the keys the JS receives in startUp's state argument.
         */
        @SerializedName("foregroundScrape")
        var foreground = false

        @SerializedName("hasRunAjax")
        var hasRunAjax = false

        @SerializedName("scraperStorageJson")
        var scraperStorage = ""
    }

    companion object {
        /**
         * Companion flags are shared by every instance in the process; while any instance is
         * loading its script, initialize on any instance only stores its callback and returns.
         */
        private var initInProgress = false
        /**
         * Set true when a foreground scrape starts; userInteractionRequired, finished and reset
         * set it false.
         */
        private var scrapeRunning = false

        /**
         * Lets outside code set the shared flags directly.
         */
        fun setInitInProgress(value: Boolean) {
            initInProgress = value
        }
        fun setScrapeRunning(value: Boolean) {
            scrapeRunning = value
        }
    }
}
