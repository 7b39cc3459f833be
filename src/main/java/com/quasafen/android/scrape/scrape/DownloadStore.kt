package com.quasafen.android.scrape.scrape

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quasafen.android.util.AppPreferences

/**
 * The download entries of DownloadController, kept in the preferences so a scrape resumes, and
 * their DownloadManager requests. loadEntries hands out one cached list whose entries the
 * controller changes; clearEntries writes that list back and drops the cache.
 */
class DownloadStore(private val context: Context, private val preferences: AppPreferences, private val gson: Gson) {
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private var entries: MutableList<DownloadEntry>? = null
    private var freshContext = true

    @Synchronized fun loadEntries(): List<DownloadEntry> {
        var cached = entries
        if (cached == null) {
            val json = preferences.downloadEntries
            cached = if (json == null) mutableListOf() else gson.fromJson<MutableList<DownloadEntry>>(json, object : TypeToken<MutableList<DownloadEntry>>() {}.type)
            entries = cached
        }
        return cached!!
    }

    @Synchronized fun saveEntries(items: List<DownloadEntry>) {
        entries = items.toMutableList()
        preferences.downloadEntries = gson.toJson(entries)
    }

    @Synchronized fun clearEntries() {
        entries?.let { preferences.downloadEntries = gson.toJson(it) }
        entries = null
    }

    fun release() {
        clearEntries()
    }

    fun setFreshContext(fresh: Boolean) {
        freshContext = fresh
    }

    /** Each entry without a request and not finished gets one. */
    fun prepareDownloads() {
        loadEntries().filter { it.requestId == null && !it.failed }.forEach { enqueue(it) }
        clearEntries()
    }

    fun restartDownloads() {
        loadEntries().filter { !it.failed }.forEach {
            it.requestId?.let { id -> downloadManager.remove(id) }
            enqueue(it)
        }
        clearEntries()
    }

    /** 0: every download finished, 1: some request is gone or failed (restart), 2: still running. */
    fun queryStatus(callback: (Int) -> Unit) {
        val pending = loadEntries().filter { !it.failed }
        if (pending.isEmpty()) {
            callback(0)
            return
        }
        for (entry in pending) {
            val status = entry.requestId?.let { requestStatus(it) }
            if (status == null || status == DownloadManager.STATUS_FAILED) {
                callback(1)
                return
            }
        }
        callback(2)
    }

    /** A successful download marks the entry finished; the caller retries any other. */
    fun finishEntry(entry: DownloadEntry, callback: () -> Unit) {
        entry.failed = entry.requestId?.let { requestStatus(it) } == DownloadManager.STATUS_SUCCESSFUL
        clearEntries()
        callback()
    }

    fun retryEntry(entry: DownloadEntry) {
        entry.requestId?.let { downloadManager.remove(it) }
        enqueue(entry)
        clearEntries()
    }

    fun removeRequest(requestId: Long) {
        downloadManager.remove(requestId)
    }

    fun cancelPending() {
        loadEntries().filter { !it.failed }.mapNotNull { it.requestId }.forEach { downloadManager.remove(it) }
    }

    @Synchronized fun clearRequests() {
        entries = null
        preferences.downloadEntries = null
    }

    private fun enqueue(entry: DownloadEntry) {
        val request = DownloadManager.Request(Uri.parse(entry.item.url))
            .setDestinationInExternalFilesDir(context, null, entry.relativePath)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        entry.requestId = downloadManager.enqueue(request)
    }

    private fun requestStatus(requestId: Long): Int? {
        downloadManager.query(DownloadManager.Query().setFilterById(requestId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            }
        }
        return null
    }
}
