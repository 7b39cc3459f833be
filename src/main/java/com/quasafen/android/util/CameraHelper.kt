package com.quasafen.android.util

import android.app.Activity
import com.quasafen.android.R
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.camera.CameraActivity
import com.quasafen.android.fragment.RPDialog

/**
 * Opens the receipt camera from screens outside the home cards, at once or from a notice that
 * offers it.
 */
object CameraHelper {
    fun launch(activity: Activity?) {
        activity?.startActivity(CameraActivity.buildIntent(0, 0, false, activity))
    }

    fun showCameraNotice(activity: RPActivity?) {
        if (activity == null) {
            return
        }
        val dialog = RPDialog.newInstance(
            activity.getString(R.string.camera_notice_title), activity.getString(R.string.camera_notice_message),
            activity.getString(R.string.action_ok), activity.getString(R.string.action_cancel)
        )
        dialog.setPositiveListener { _, _ -> launch(activity) }
        activity.showDialog(dialog)
    }
}
