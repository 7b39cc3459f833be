/*
 * Shows a full-screen WebView on the site's home page with JavaScript enabled and a default
 * WebViewClient, so links open inside the view rather than in a browser, then pops an
 * informational dialog asking the user to sign in.
 */
package com.quasafen.android.scrape

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quasafen.android.R
import com.quasafen.android.ViewIds

class ResolveLockActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resolve_lock)
        findViewById<WebView>(ViewIds.id.resolveWebView).loadUrl("https://www.amazon.com/")
        findViewById<WebView>(ViewIds.id.resolveWebView).webViewClient = WebViewClient()
        findViewById<WebView>(ViewIds.id.resolveWebView).settings.javaScriptEnabled = true
        // Passing null as the listener means OK only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("Info")
            .setMessage("To resolve security lock, sign in to your Amazon account")
            .setPositiveButton("OK", null).create().show()
    }
}
