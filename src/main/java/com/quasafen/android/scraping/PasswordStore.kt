/*
 * Keeps account passwords encrypted with keystore RSA keys, stored under a lowercase form of the
 * account's unique key, and moves legacy passwords into that storage on load. Loading first runs
 * the migration: a legacy entry is decrypted with PasswordDecryptor, stored again through
 * storePassword, then removed. Only inside that callback does loadPassword read and decrypt the
 * new entry, so a password migrated during the call is found by the same call.
 */
package com.quasafen.android.scraping

import com.quasafen.android.RPApplication
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.util.RsaKeyStoreHelper
import logging.core.Logger2
import java.util.Locale

class PasswordStore(private val rpApplication: RPApplication) {
    fun storePassword(mdAccount: MerchantAccount, password: String, callback: () -> Unit) {
        Logger2.log("storePassword")
        RsaKeyStoreHelper.encryptString(aliasKey(mdAccount), password) { encryptedPassword ->
            rpApplication.storage.putEncryptedPassword(normalizeKey(mdAccount), encryptedPassword)
            callback()
        }
    }

    fun loadPassword(mdAccount: MerchantAccount, callback: (String?, String?) -> Unit) {
        // Migrating any password kept in the legacy storage first.
        deleteStoredPassword(mdAccount) { legacyError ->
            // Loading password from the local storage.
            val encryptedPassword = rpApplication.storage.getEncryptedPassword(normalizeKey(mdAccount))
            if (!encryptedPassword.isNullOrEmpty()) {
                RsaKeyStoreHelper.decryptString(aliasKey(mdAccount), encryptedPassword, callback)
            } else {
                // When nothing is stored, an error from the migration is reported in place of the
                // generic message.
                callback(null, legacyError ?: "Encrypted password is not stored")
            }
        }
    }

    fun removePassword(mdAccount: MerchantAccount) {
        rpApplication.storage.removeEncryptedPassword(normalizeKey(mdAccount))
    }

    private fun normalizeKey(mdAccount: MerchantAccount): String {
        val key = mdAccount.uniqueKey
        // Locale.US makes the result independent of the device locale, so "ABC" always maps to
        // "abc".
        return key.toLowerCase(Locale.US)
    }

    private fun aliasKey(mdAccount: MerchantAccount) = "alias_${normalizeKey(mdAccount)}"

    private fun deleteStoredPassword(mdAccount: MerchantAccount, callback: (String?) -> Unit) {
        val password = rpApplication.storage.getLegacyPassword(mdAccount.uniqueKey)
        if (!password.isNullOrEmpty()) {
            PasswordDecryptor(rpApplication).decryptPassword(mdAccount) { password, error ->
                if (error != null) {
                    callback(error)
                } else if (password.isNullOrEmpty()) {
                    rpApplication.storage.removeLegacyPassword(mdAccount.uniqueKey)
                    callback(null)
                } else {
                    storePassword(mdAccount, password) {
                        rpApplication.storage.removeLegacyPassword(mdAccount.uniqueKey)
                        callback(null)
                    }
                }
            }
        } else {
            callback(null)
        }
    }

    companion object
}
