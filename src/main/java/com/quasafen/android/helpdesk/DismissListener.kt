/*
 * Closes whichever dialog it is attached to when a button is clicked.
 */
package com.quasafen.android.helpdesk

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
