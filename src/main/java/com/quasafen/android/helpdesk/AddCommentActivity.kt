package com.quasafen.android.helpdesk

import android.os.Bundle
import com.quasafen.android.activity.RPActivity

/**
 * The add-comment screen of an open ticket, whose id comes as extra TICKET_ID_PARAM.
 */
class AddCommentActivity : RPActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            openFragment(AddCommentFragment.newInstance(intent.getIntExtra(TICKET_ID_PARAM, 0)), false, false)
        }
    }

    companion object {
        const val TICKET_ID_PARAM = "TICKET_ID_PARAM"
    }
}
