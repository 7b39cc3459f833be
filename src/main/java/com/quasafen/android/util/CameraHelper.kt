package com.quasafen.android.util

import android.app.Activity
import android.content.Intent

/**
 * Opens the receipt camera from screens outside the home cards.
 */
object CameraHelper {
    // The camera screen is built by its own issue; it is started by name so this compiles apart.
    private const val CAMERA_ACTIVITY = "com.quasafen.android.camera.CameraActivity"

    fun launch(activity: Activity?) {
        activity?.startActivity(Intent().setClassName(activity, CAMERA_ACTIVITY))
    }
}
