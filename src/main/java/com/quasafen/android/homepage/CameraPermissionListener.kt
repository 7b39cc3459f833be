/*
 * Dialog click handler that, whichever button it is attached to, asks the given activity for
 * camera permission with request code 2, the same code CardsFragment.launchCamera uses.
 */
package com.quasafen.android.homepage

import android.Manifest
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import com.quasafen.android.activity.RPActivity

internal class CameraPermissionListener(private val activity: RPActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.CAMERA), 2)
    }

}
