package com.quasafen.android.util

import android.app.Activity
import logging.core.Logger2

/**
 * Reports an ad-attribution event (category, action, label ids). No attribution network can be
 * had in this build, so each event goes to the app log under the tag "AdTracker".
 */
object AdTracker {
    private val log = Logger2.forTag("AdTracker")

    fun trackEvent(activity: Activity?, category: Int, action: Int, label: Int) {
        if (activity == null) return
        log.debug("event %d/%d/%d from %s", category, action, label, activity.javaClass.simpleName)
    }
}
