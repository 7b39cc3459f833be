package com.quasafen.android.scraping

import android.webkit.ValueCallback
import logging.core.Logger2

/**
 * Only logs the result; the type parameter is unused. Shared instance I.
 */
internal class LogValueCallback<T> : ValueCallback<String?> {
    override fun onReceiveValue(s: String?) {
        logResult(s)
    }

    fun logResult(s: String?) {
        Logger2.debug("runOnWebView result: $s")
    }

    companion object {
        val I = LogValueCallback<Any?>()
    }
}
