/*
 * Wraps a Kotlin callback as a WebView ValueCallback and passes null when the script result is the
 * literal text null.
 */
package com.quasafen.android.scraping

import android.webkit.ValueCallback

internal class CallbackValueCallback(private val callback: (String?) -> Unit) : ValueCallback<String> {

    override fun onReceiveValue(s: String?) {
        val result = if (s == "null") null else s
        callback(result)
    }
}
