/*
 * Reads an account's legacy encrypted password and decrypts it with that account's own encryption
 * key, passing either the password or an error to the callback.
 */
package com.quasafen.android.scraping

import android.text.TextUtils
import com.quasafen.android.RPApplication
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.util.StringDecryptor

class PasswordDecryptor(private val rpApplication: RPApplication) {
    fun decryptPassword(mdAccount: MerchantAccount, callback: (String?, String?) -> Unit) {
        val encryptedPassword = rpApplication.storage.getLegacyPassword(mdAccount.uniqueKey)
        // A null or empty stored value skips decryption and reports an error with no password.
        if (!TextUtils.isEmpty(encryptedPassword)) {
            StringDecryptor.decryptString(mdAccount.encryptionKey, encryptedPassword) { password, error -> callback(password, error) }
        } else {
            callback(null, "Encrypted password is not stored")
        }
    }
}
