/*
 * Dialog click listener that cancels the given RPDialog whenever its button is clicked.
 */
package com.quasafen.android.helpdesk

import android.content.DialogInterface
import com.quasafen.android.fragment.RPDialog

internal class CancelClickListener(private val rpDialog: RPDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        rpDialog.cancel()
    }
}
