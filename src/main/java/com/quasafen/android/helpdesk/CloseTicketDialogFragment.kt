/*
 * Asks the user why a ticket is being closed, offering three reason buttons and a cancel link.
 * Each reason button passes its localized label to reasonCallback and then dismisses the dialog;
 * cancel only dismisses. reasonCallback is a plain field, so it must be set on the instance before
 * a button is pressed, and while it is null a choice is only logged.
 */
package com.quasafen.android.helpdesk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quasafen.android.R
import com.quasafen.android.widget.RPButton
import timber.log.Timber

class CloseTicketDialogFragment: DialogFragment() {

    var reasonCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the CloseCommentDialog theme, which setStyle needs before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CloseCommentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.close_ticket_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RPButton>(R.id.closeButtonFaq).setOnClickListener { reportReason(getString(R.string.close_ticket_label_faq)) }
        requireView().findViewById<RPButton>(R.id.closeButtonNoLonger).setOnClickListener { reportReason(getString(R.string.close_ticket_label_help)) }
        requireView().findViewById<RPButton>(R.id.closeButtonOther).setOnClickListener { reportReason(getString(R.string.close_ticket_label_other)) }
        requireView().findViewById<TextView>(R.id.closeButtonNvm).setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * The reason is the displayed label text, so it follows the device language.
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
     */
    private fun reportReason(reason: String) {
        Timber.d("Close ticket reason: $reason")
        reasonCallback?.invoke(reason)
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
