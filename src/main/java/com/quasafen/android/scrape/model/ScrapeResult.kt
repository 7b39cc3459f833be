package com.quasafen.android.scrape.model

/**
 * One answer of the merchant script: the command to carry out next (load, fetch, run, runAjax,
 * loggedIn, userInteractionRequired, finished, error) with what it needs, read from the JSON the
 * script returns.
 */
class ScrapeResult(
    val command: String? = null,
    val url: String? = null,
    val progress: Double? = null,
    val canRetryWithoutUserInteraction: Boolean? = null,
    val clearCookiesUrl: String? = null,
    val scraperStorage: String? = null,
    val script: String? = null,
    val items: List<Any>? = null,
    val ajaxCheckScript: String? = null,
    val accountName: String? = null,
    val message: String? = null,
    val error: String? = null,
)
