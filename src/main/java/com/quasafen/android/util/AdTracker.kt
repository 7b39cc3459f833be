package com.quasafen.android.util

import com.quasafen.android.activity.RPActivity
import logging.core.Logger2

/**
 * Conversion events (category, action, label) for ad attribution. No ad network is part of this
 * build, so each event an activity reports goes to the app log.
 */
object AdTracker {
    fun trackEvent(activity: RPActivity?, category: Int, action: Int, label: Int) {
        if (activity == null) {
            return
        }
        Logger2.debug("Ad event %d/%d/%d from %s", category, action, label, activity.javaClass.simpleName)
    }
}
