package com.quasafen.android.helpdesk

import android.os.Bundle
import com.quasafen.android.activity.RPActivity

/**
 * Hosts the new-ticket form. A caller may pass a topic key as extra TOPIC_KEY_PARAM; the form then
 * opens with that topic chosen and locked.
 */
class TicketFormActivity : RPActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its form back from the fragment manager.
        if (savedInstanceState == null) {
            openFragment(TicketFormFragment.newInstance(intent.getStringExtra(TOPIC_KEY_PARAM)), false, false)
        }
    }

    companion object {
        const val TOPIC_KEY_PARAM = "TOPIC_KEY_PARAM"
    }
}
