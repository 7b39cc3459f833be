/*
 * Makes sure a merchant's scrape script is on disk at the account's current version before calling
 * back. checkScript stores the callback and reload flag, then compares the saved version with
 * scrapeJsVersion. If the file exists and the versions match, it calls back at once. Otherwise it
 * downloads through the activity and reads the body on a new thread. Then, on the main thread, it
 * saves the version and wraps the script in an HTML page written on another thread. Failed or
 * too-short downloads still invoke the callback, so scraping goes on.
 */
package com.quasafen.android.scraping

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.net.DownloadRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.util.AppPreferences
import logging.core.Logger2
import okhttp3.ResponseBody
import java.io.File
import java.io.PrintWriter

class ScriptDownloader(
    private val activity: RPActivity,
    private val preferences: AppPreferences,
    private val mdAccount: MerchantAccount) {
    /**
     * Passed to DownloadRequest; each checkScript call sets it from the scraper's scrapingActive.
     */
    private var forceReload = false
    private var scriptDownloadedCallback: (() -> Unit)? = null

    fun checkScript(forceReload: Boolean, scriptDownloaded: () -> Unit) {
        this.forceReload = forceReload
        scriptDownloadedCallback = scriptDownloaded
        checkScriptVersion()
    }

    private fun checkScriptVersion() {
        val downloadedVersion = preferences.getScriptVersion(mdAccount.merchantId)
        val scrapeJsVersion = mdAccount.scrapeJsVersion
        Logger2.debug("checkVersionChanged | downloadedVersion: " + downloadedVersion + ", scrapeJsVersion: " + scrapeJsVersion)
        // Both checks are needed, since a matching saved version does not prove the file is still
        // present.
        if (ScriptFileLocator.locateScriptFile(activity, mdAccount.merchantId).exists() && scrapeJsVersion == downloadedVersion) {
            Logger2.debug("No need to download new script")
            scriptDownloadedCallback?.invoke()
        } else {
            Logger2.debug("Download new script")
            downloadScript()
        }
    }

    private fun downloadScript() {
        Logger2.debug("downloadScript")
        // With no script URL there is nothing to fetch, so the callback runs at once.
        if (mdAccount.scriptUrl == null) {
            scriptDownloadedCallback?.invoke()
            return
        }

        // Handler on the main looper, so results from the worker threads update preferences and
        // invoke the callback on the main thread.
        val mainLooper = Handler(Looper.getMainLooper())
        val downloadRequest = DownloadRequest(
            mdAccount.scriptUrl,
            forceReload)
        activity.startRequest(downloadRequest, object: RequestCallback<ResponseBody> {
            override fun onRequestFinished(result: RequestResult<ResponseBody>?) {
                if (!(result == null || result.data == null)) {
                    try {
                        // Reads the response stream on a new thread rather than on the thread
                        // delivering the result.
                        val downloadThread = Thread {
                            try {
                                val reader = result.data!!.byteStream().bufferedReader()
                                val script = reader.use { it.readText() }
                                mainLooper.post {
                                    // Shorter content cannot be a valid script
                                    if (script.length > 32) {
                                        val scrapeJsVersion = mdAccount.scrapeJsVersion
                                        preferences.setScriptVersion(mdAccount.merchantId, scrapeJsVersion)
                                        writeScriptHtml(script)
                                    } else {
                                        Logger2.debug("Script download completed but the javascript does not exceed minimum size for valid javascript (" + script.length + " bytes)")
                                        scriptDownloadedCallback?.invoke()
                                    }
                                }
                            } catch (e: Exception) {
                                Logger2.error("Script download exception")
                                mainLooper.post {
                                    scriptDownloadedCallback?.invoke()
                                }
                            }
                        }
                        downloadThread.start()
                        return
                    } catch (e: Exception) {
                        Logger2.error("Script download exception")
                        scriptDownloadedCallback?.invoke()
                        return
                    }
                }
                // Reached for a null result or null data.
                Logger2.error("Script download failed")
                scriptDownloadedCallback?.invoke()
            }
        })
    }

    /**
     * Overwrites the file on a new thread, then calls back on the main thread. The script is the
     * printf argument for %s, not the format, so any % inside it is written as is. A statement
     * setting window to this runs first in the same script tag.
     */
    private fun writeScriptHtml(script: String) {
        val scrapeHandler = Handler(Looper.getMainLooper())
        val writeThread = Thread {
            val scriptFile = ScriptFileLocator.locateScriptFile(activity, mdAccount.merchantId)
            PrintWriter(scriptFile.bufferedWriter()).use {
                it.run {
                    printf(
                        "<!DOCTYPE html>\n" +
                        "<html lang=\"en\">\n" +
                        "  <head>\n" +
                        "    <meta charset=\"utf-8\">\n" +
                        "    <title>title</title>\n" +
                        "    <script>var window = this; \n" +
                        " %s</script>\n" +
                        "  </head>\n" +
                        "  <body>\n" +
                        "  </body>\n" +
                        "</html>",
                        script)
                }
            }
            scrapeHandler.post {
                scriptDownloadedCallback?.invoke()
            }
        }
        writeThread.start()
    }

    /**
     * Builds the path store<merchantId>.html under the app's files dir, creating the script folder
     * if missing, e.g. merchant 42 gives filesDir/script/store42.html. With fromAssets true it
     * returns the asset path without touching disk.
     */
    companion object ScriptFileLocator {
        fun locateScriptFile(context: Context, merchantId: Int, fromAssets: Boolean = false): File {
            if (fromAssets) {
                return File("/android_asset/script/store$merchantId.html")
            }
            val file: File
            val flies = context.filesDir
            val dir = File(flies.absolutePath + "/script/")
            if (!(dir.exists())) {
                dir.mkdirs()
            }
            file = File(dir.absolutePath + "/store" + merchantId + ".html")
            return file
        }
    }
}
