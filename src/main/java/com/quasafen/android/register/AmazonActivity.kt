/*
 * Hosts the AmazonSignIn fragment and passes it the sign-in mode and username from the launching
 * intent's extras. The mode falls back to 0 when the intent or the extra is missing.
 */
package com.quasafen.android.register

import android.os.Bundle
import com.quasafen.android.activity.RPActivity

class AmazonActivity : RPActivity() {
    private val signInModeParam: Int
        get() {
            return getIntent()?.getIntExtra("sign_in_state", 0) ?: 0
        }

    private val usernameParam: String?
        get() {
            return getIntent()?.getStringExtra("username_param")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFragment(AmazonSignIn.newInstance(signInModeParam, usernameParam), false, false, CONTAINER_DEFAULT)
    }

    companion object {
        /**
         * Uses the same keys the two getters read, so a caller that puts this bundle into the
         * intent supplies both values. A null username is stored as null.
         */
        fun buildArguments(signinState: Int, username: String?): Bundle {
            val arguments = Bundle()
            arguments.putInt("sign_in_state", signinState)
            arguments.putString("username_param", username)
            return arguments
        }
    }
}
