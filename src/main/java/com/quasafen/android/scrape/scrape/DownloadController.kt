/*
 * Drives pending items through URL rewriting, file download, JS scraping and batched hand-off to a
 * caller, and keeps a persisted status so that a later scrapeTier call can resume where the last
 * one stopped. processItems rewrites each item's URL through Scrape, stores one DownloadEntry per
 * item and sets status 1; scrapeTier then reads the status and carries on at the matching step.
 * DownloadManager completion broadcasts reach downloadFinished, and finished files go one at a
 * time to the JS scraper. Each scraped entry lets sendBatchIfReady group results for
 * batchCallback, and the caller must answer every batch with entitiesUploaded before the next one
 * goes out. Once every entry is sent, reset clears requests and files and finishedCallback runs;
 * Scrape calls and callbacks run on the main looper, while most store work runs on the executor.
 */
package com.quasafen.android.scrape.scrape

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.quasafen.android.model.OtherPendingItem
import com.quasafen.android.model.ReceiptPendingItem
import com.quasafen.android.scrape.model.PendingItem
import com.quasafen.android.scraping.Scrape
import com.quasafen.android.text.Escapes
import com.quasafen.android.util.AppPreferences
import logging.core.Logger2
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.ExecutorService

class DownloadController(
        private val context: Context,
        private val scrape: Scrape,
        private val preferences: AppPreferences,
        private val executorService: ExecutorService) {
    /**
     * Gson registerTypeAdapter matches only the exact declared type, so ItemSerializer applies
     * where a value is declared as PendingItem, not where an item is serialized by its own
     * subclass type.
     */
    private val gson = GsonBuilder()
            .registerTypeAdapter(PendingItem::class.java, ItemSerializer())
            .create()
    private val store = DownloadStore(context, preferences, gson)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val downloadReceiver = DownloadReceiver()

    /**
     * Keeps registerReceiver from registering twice and keeps unregisterReceiver from
     * unregistering a receiver that was never registered.
     */
    private var receiverRegistered = false
    /**
     * Starts true and is only ever set false, by stopController; after that, most entry points
     * return early.
     */
    private var controllerActive = true
    /**
     * Chooses between scrapeTier22 and scrapeTier32 in sendFileToJs.
     */
    private var freshContext = true
    /**
     * Set while an entry is with the JS scraper or the JS context is being reinitialized, so
     * sendNextFileToJs sends nothing else in the meantime.
     */
    private var jsBusy = false
    /**
     * Set when the scraper returns no result, which forces a JS reinitialization before the next
     * file is sent.
     */
    private var batchDone = false
    /**
     * Counts the entries scraped since the last JS reinitialization; reaching the batch size also
     * triggers a reinitialization.
     */
    private var scrapedCount = 0
    private var batchCallback: ((List<JsonElement>) -> Unit)? = null
    private var finishedCallback: (() -> Unit)? = null
    private var itemCallback: (() -> Unit)? = null
    private var batchSize: Int? = null
    /**
     * Acts as a lock: while it is non-null, sendBatchIfReady builds no new batch, and
     * entitiesUploaded clears it.
     */
    private var currentBatch: List<DownloadEntry>? = null

    /**
     * Writes the runtime class's simple name into a "type" property, so that a stored PendingItem
     * can be read back as ReceiptPendingItem or OtherPendingItem.
     */
    private class ItemSerializer : JsonSerializer<PendingItem>, JsonDeserializer<PendingItem> {
        override fun serialize(src: PendingItem, typeOfSrc: Type,
                               context: JsonSerializationContext): JsonElement {
            // Serializing with the concrete class rather than PendingItem keeps Gson from calling
            // this adapter again for the same object.
            val jsElement = context.serialize(src, src.javaClass)
            jsElement.asJsonObject.addProperty("type", src.javaClass.simpleName)
            return jsElement
        }

        override fun deserialize(jsonElement: JsonElement, t: Type,
                                 context: JsonDeserializationContext): PendingItem {
            // Any "type" value other than ReceiptPendingItem's simple name becomes
            // OtherPendingItem; if the property is missing, get returns null and the call throws.
            val type = if (jsonElement.asJsonObject.get("type").asString == ReceiptPendingItem::class.java.simpleName) {
                ReceiptPendingItem::class.java
            } else {
                OtherPendingItem::class.java
            }
            return context.deserialize(jsonElement, type)
        }
    }

    /**
     * The scrape index is saved only after the entries are stored, so a saved index always has
     * stored entries behind it.
     */
    fun processItems(pendingItems: List<PendingItem>, startIndex: Int, tier: String, callback: () -> Unit) {
        prepareDownloadEntities(pendingItems, tier) {
            saveIndex(startIndex)
            callback()
        }
    }

    private fun prepareDownloadEntities(items: List<PendingItem>, tier: String, callback: () -> Unit) {
        scrape.initialize {
            mainHandler.post {
                Logger2.debug("prepareDownloadEntities")
                val downloadItems = arrayListOf<DownloadEntry>()

                // Entries are built after the rewrite chain ends, even when it stopped early, so
                // items after a failed rewrite keep their original URL.
                rewriteUrlsFrom(items, tier) {
                    items.forEach {
                        val requestInfo = DownloadEntry(it, scrapeResultPath(it.id))
                        downloadItems.add(requestInfo)
                    }
                    // Saving the batch also sets status 1, which is the state in which scrapeTier
                    // calls startDownload.
                    storeBatch(downloadItems)
                    callback()
                }
            }
        }
    }

    /**
     * Steps through the items by recursing from each async rewrite callback, one item at a time.
     * An empty or null result, or an exception thrown here, ends the chain and still calls
     * callback.
     */
    private fun rewriteUrlsFrom(items: List<PendingItem>, tier: String, index: Int = 0, callback: () -> Unit) {
        try {
            if (index < items.size) {
                scrape.rewriteUrl(items[index].url, tier) {
                    if (it != null && it.isNotEmpty()) {
                        // The JS result is a JSON-encoded string, so it is decoded to get the
                        // plain URL.
                        items[index].url = gson.fromJson(it, String::class.java)
                        rewriteUrlsFrom(items, tier, index + 1, callback)
                    } else {
                        Logger2.error("Failed rewriting urls: js result is null")
                        callback()
                    }
                }
            } else {
                Logger2.debug("Url rewriting finished")
                callback()
            }
        } catch (e: Exception) {
            Logger2.error("Failed rewriting urls: ${e.message}")
            callback()
        }
    }

    private fun saveIndex(index: Int) {
        preferences.setScrapeIndex(index)
    }

    /**
     * The value is read from preferences once and then cached for the life of this controller.
     */
    private fun getBatchSize(): Int {
        if (batchSize == null) {
            batchSize = preferences.getBatchSize()
        }
        return batchSize!!
    }

    /**
     * Relative to the app's external files directory; deleteTempDirectory removes this same
     * "/scrapeResults/" folder.
     */
    private fun scrapeResultPath(id: Int): String {
        return "/scrapeResults/$id"
    }

    private fun loadItems(): List<DownloadEntry> {
        return store.loadEntries()
    }

    private fun storeBatch(items: List<DownloadEntry>) {
        store.saveEntries(items)
        setStatus(1)
    }

    private fun clearStore() {
        store.clearEntries()
    }

    private fun registerReceiver() {
        if (!receiverRegistered && controllerActive) {
            context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }
    }

    private fun unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(downloadReceiver)
            receiverRegistered = false
        }
    }

    fun stopController() {
        Logger2.debug("stopController")
        unregisterReceiver()
        controllerActive = false
        store.release()
    }

    /**
     * Stores the three callbacks on the main thread, then on the executor flushes any ready batch,
     * registers the receiver and dispatches on the persisted status. Status 0 does nothing, so a
     * caller must first run processItems.
     */
    fun scrapeTier(fresh: Boolean, batchCallback: (List<JsonElement>) -> Unit, finishedCallback: () -> Unit, itemCallback: (() -> Unit)? = null) {
        Logger2.debug("scrapeTier | controllerActive: $controllerActive")
        if (!controllerActive) { return }
        freshContext = fresh
        store.setFreshContext(freshContext)

        scrape.initialize {
            mainHandler.post {
                this.batchCallback = batchCallback
                this.finishedCallback = finishedCallback
                this.itemCallback = itemCallback
                executorService.execute {
                    sendBatchIfReady()
                    mainHandler.post { registerReceiver() }

                    val status = getStatus()
                    Logger2.debug("scrapeTier | status: $status")

                    // Resume from the persisted controller status
                    when (status) {
                        0 -> { }
                        1 -> startDownload()
                        2 -> continueDownload()
                        3 -> sendNextFileToJs()
                        4 -> allItemsReceived()
                    }
                }
            }
        }
    }

    private fun startDownload() {
        Logger2.debug("startDownload")

        store.prepareDownloads()

        // The status moves to 2 only when every entry has a download request or has its failed
        // flag set; otherwise a later scrapeTier call repeats this step.
        if (allItemsReady() && controllerActive) {
            setStatus(2)
        }
    }

    /**
     * True when no entry is both without a requestId and without the failed flag; for an empty
     * store it is true.
     */
    private fun allItemsReady(): Boolean {
        return loadItems().none { it.requestId == null && !it.failed }
    }

    private fun restartDownloadingFiles() {
        Logger2.debug("restartDownloadingFiles")
        store.restartDownloads()
    }

    private fun continueDownload() {
        Logger2.debug("continueDownload")
        store.queryStatus { action: Int ->
            Logger2.debug("continueDownload action: $action")

            // Action 0 moves on to scraping, action 1 restarts the downloads, and action 2 waits,
            // presumably for further completion broadcasts.
            when (action) {
                0 -> {
                    setStatus(3)
                    sendNextFileToJs()
                }
                1 -> restartDownloadingFiles()
                2 -> { }
            }
        }
    }

    fun downloadFinished(requestId: Long) {
        Logger2.debug("downloadFinished | requestId: $requestId")
        executorService.execute {
            // Broadcasts can arrive after stopController; they are ignored then.
            if (!controllerActive) { return@execute }

            val entry = loadItems().firstOrNull {
                it.requestId == requestId
            }
            // Only entries that have neither a result nor a scrape error are finished, so a
            // repeated broadcast for the same request has no effect.
            if (entry != null && entry.resultJson == null && entry.scrapeError == null) {
                store.finishEntry(entry) {
                    // An entry left with failed set is the kind that sendNextFileToJs picks;
                    // otherwise the entry is retried through the store. Status 3 is set only once
                    // every entry has failed set.
                    if (entry.failed) {
                        if (allItemsFailed()) {
                            setStatus(3)
                        }
                        sendNextFileToJs()
                    } else {
                        retryItem(entry)
                    }
                }
            }
        }
    }

    private fun allItemsFailed(): Boolean {
        return loadItems().all { it.failed }
    }

    private fun retryItem(entry: DownloadEntry) {
        Logger2.debug("retryDownload")
        store.retryEntry(entry)
    }

    /**
     * Synchronized because it is reached from the executor, from scrape callbacks and from
     * downloadFinished, and it reads and sets jsBusy. Example with a batch size of 5: after five
     * scraped entries, it reinitializes JS instead of sending a sixth.
     */
    @Synchronized private fun sendNextFileToJs() {
        if (!controllerActive || jsBusy) { return }

        Logger2.debug("sendNextFileToJs")
        if (scrapedCount == getBatchSize() || batchDone) {
            jsBusy = true
            mainHandler.post { reinitializeJs() }
            return
        }

        // Picks the first entry that has no result, no error and the failed flag set; when there
        // is none, it only tries to flush a batch.
        val entry = loadItems().firstOrNull { it.resultJson == null && it.scrapeError == null && it.failed }
        if (entry != null) {
            jsBusy = true
            sendFileToJs(entry)
        } else {
            sendBatchIfReady()
        }
    }

    private fun sendFileToJs(entry: DownloadEntry) {
        if (!controllerActive) { return }
        Logger2.debug("sendFileToJs | itemId ${entry.item.id}")
        val html = try {
            // The HTML is JS-escaped before it is passed to the scraper; a missing file or a null
            // external directory records the error and counts the entry as scraped.
            Escapes.escapeJs(File("${context.getExternalFilesDir(null)!!.absolutePath}${entry.relativePath}").readText())
        } catch (e: Exception) {
            entry.scrapeError = "Html file not found"
            onItemScraped()
            return
        }
        val pendingItemJson = gson.toJson(entry.item)
        // Runs on the executor: a null result records the message as scrapeError and sets
        // batchDone.
        val callback = { result: String?, message: String? ->
            executorService.execute {
                if (controllerActive) {
                    if (result != null) {
                        entry.resultJson = result
                    } else {
                        batchDone = true
                        entry.scrapeError = message
                    }
                    onItemScraped()
                }
            }
        }
        mainHandler.post {
            if (freshContext)
                scrape.scrapeTier22(html, pendingItemJson, callback)
            else
                scrape.scrapeTier32(html, pendingItemJson, callback)
        }
    }

    /**
     * Flushes a batch if one is ready, frees JS for the next file and notifies itemCallback on the
     * main thread. It then finishes when no entry is still waiting for a result, or else sends the
     * next file.
     */
    private fun onItemScraped() {
        Logger2.debug("onItemScraped")
        clearStore()
        sendBatchIfReady()
        scrapedCount++
        jsBusy = false
        itemCallback?.let { mainHandler.post(it) }

        if (allItemsUnscraped()) {
            allItemsReceived()
        } else {
            sendNextFileToJs()
        }
    }

    /**
     * After scrape.initialize completes, it resets the counters and flags and resumes sending on
     * the executor.
     */
    private fun reinitializeJs() {
        Logger2.debug("Received $scrapedCount orders, reinitialize JS context")
        if (!controllerActive) { return }

        scrape.reset()
        scrape.initialize {
            scrapedCount = 0
            jsBusy = false
            batchDone = false
            executorService.execute { sendNextFileToJs() }
        }
    }

    private fun allItemsUnscraped(): Boolean {
        return loadItems().none { it.resultJson == null && it.scrapeError == null }
    }

    /**
     * Builds at most one batch at a time. For each entry it uses the parsed result, or for a
     * scrape error the serialized item, and adds a ScrapeStatus of 1 or 0. Invalid or failed
     * entries also get a ScrapeHTML property.
     */
    private fun sendBatchIfReady() {
        Logger2.debug("sendBatchIfReady | locked: ${currentBatch != null}")
        if (currentBatch != null || !controllerActive) return
        // When no batch can be built, it checks whether everything has already been sent and, if
        // so, finishes.
        currentBatch = buildBatch() ?: run { finishIfAllSent(); return }

        val batchJsons = arrayListOf<JsonElement>()

        currentBatch?.forEach {
            var result: JsonElement?
            var valid = false
            var message: String? = null
            if (it.scrapeError == null) {
                result = JsonParser().parse(it.resultJson)
                if (result != null && result.isJsonObject) {
                    // A missing or non-primitive "valid" value counts as false, so the entry is
                    // reported as invalid with its HTML attached.
                    valid = result.asJsonObject.get("valid")?.takeIf { element -> element.isJsonPrimitive }?.asBoolean ?: false
                    message = result.asJsonObject.get("message")?.takeIf { element -> element.isJsonPrimitive }?.asString
                }
            } else {
                message = it.scrapeError
                result = gson.toJsonTree(it.item)
            }
            if (!valid || it.scrapeError != null) {
                var html: String?
                try {
                    html = File("${context.getExternalFilesDir(null)!!.absolutePath}${it.relativePath}").readText()
                } catch (e: Exception) {
                    html = null
                }
                if (html == null) {
                    html = message
                } else {
                    // Example: HTML "<p>x</p>" with the message "bad" becomes "<p>x</p>
                    // SCRAPE_ERROR:bad"; if the file cannot be read, the message alone is used.
                    html += " SCRAPE_ERROR:$message"
                }

                if (result.isJsonObject && html != null) {
                    result.asJsonObject.addProperty("ScrapeHTML", html)
                }
            }
            if (result.isJsonObject) {
                result.asJsonObject.addProperty("ScrapeStatus", if (valid) 1 else 0)
            }
            batchJsons.add(result)
        }

        mainHandler.post { batchCallback?.invoke(batchJsons) }
    }

    /**
     * Returns a batch when enough results wait, or when every unsent entry has a result. With a
     * batch size of 5: 7 done gives the first 5; 3 done out of 3 unsent gives 3; 3 done out of 6
     * unsent gives null.
     */
    private fun buildBatch(): List<DownloadEntry>? {
        val loaded = loadItems().filter { (it.resultJson != null || it.scrapeError != null) && !it.sent }
        Logger2.debug("loaded items count: ${loaded.size}")
        if (loaded.isNotEmpty()) {
            val unsent = loadItems().count { !it.sent }
            Logger2.debug("loaded but not sent items count: $unsent")
            if (loaded.size >= getBatchSize()) {
                return loaded.subList(0, getBatchSize())
            } else if (loaded.size < getBatchSize() && loaded.size == unsent) {
                return loaded
            }
        }
        return null
    }

    fun entitiesUploaded() {
        Logger2.debug("entitiesUploaded")
        executorService.execute {
            // This marks the handled batch's stored entries (found by item id, as the batch may
            // hold entries of a cache dropped since), drops their download requests and releases
            // the lock so the next batch can go out.
            val ids = currentBatch?.map { it.item.id }.orEmpty()
            loadItems().filter { it.item.id in ids }.forEach {
                it.sent = true
                it.requestId?.let { requestId ->
                    store.removeRequest(requestId)
                }
            }
            clearStore()
            currentBatch = null
            sendBatchIfReady()
        }
    }

    /**
     * Sets status 4 first, so that a later scrapeTier resumes here and only flushes and finishes.
     */
    private fun allItemsReceived() {
        Logger2.debug("allItemsReceived")
        setStatus(4)
        sendBatchIfReady()
        finishIfAllSent()
    }

    /**
     * all is true for an empty list, so an empty store also counts as fully sent and finishes.
     */
    private fun finishIfAllSent() {
        Logger2.debug("finishIfAllSent")
        if (controllerActive && allItemsSent()) {
            Logger2.debug("DownloadController finished")
            reset {
                finishedCallback?.invoke()
            }
        }
    }

    private fun allItemsSent(): Boolean {
        return loadItems().all { it.sent }
    }

    private fun getStatus(): Int {
        return preferences.downloadControllerStatus
    }

    private fun setStatus(status: Int) {
        Logger2.debug("DownloadController status: $status")
        preferences.setStatus(status)
    }

    /**
     * Status 0 is written at once, while the cleanup runs on the executor. scrape.reset and
     * callback follow on the main thread, after the files are deleted.
     */
    fun reset(callback: (() -> Unit)? = null) {
        Logger2.debug("reset DownloadController")
        setStatus(0)

        executorService.execute {
            store.cancelPending()
            store.clearRequests()
            deleteTempDirectory()
            preferences.resetScrape()
            scrapedCount = 0

            mainHandler.post {
                scrape.reset()
                callback?.invoke()
            }
        }
    }

    /** Hands each finished download of DownloadManager to downloadFinished. */
    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without a download id yields -1, which is ignored.
            val requestId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
            if (requestId != -1L) downloadFinished(requestId)
        }
    }

    /**
     * A null external files directory throws inside the try, so it is only logged, just like a
     * failed delete.
     */
    private fun deleteTempDirectory() {
        try {
            val file = File("${context.getExternalFilesDir(null)!!.absolutePath}/scrapeResults/")
            if (file.isDirectory) {
                file.deleteRecursively()
            }
        } catch (e: Exception) {
            Logger2.error("Exception while removing temp directory")
        }
    }
}
