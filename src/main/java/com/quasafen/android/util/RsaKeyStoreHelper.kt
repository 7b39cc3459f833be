/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under a
 * caller-chosen alias. Each request runs its task on a new thread, and the task posts the result
 * to a handler on the main looper, so callbacks arrive on the main thread. Encryption creates the
 * key pair the first time an alias is used and returns Base64 text without line breaks. Decryption
 * returns either the plain text with a null second value, or null with a log of what it found.
 */
package com.quasafen.android.util

import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import logging.core.Logger2
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import javax.crypto.Cipher

object RsaKeyStoreHelper {

    /**
     * A null input calls back at once on the calling thread and starts no thread.
     */
    fun encryptString(
        alias: String,
        str: String?,
        callback: (String?) -> Unit,
    ) {
        val handler = Handler(Looper.getMainLooper())
        if (str == null) {
            callback(null)
        } else {
            Thread(EncryptTask(alias, str, handler, callback)).start()
        }
    }

    /**
     * A thread is started even for null input; the task then reports null with its log.
     */
    fun decryptString(alias: String, encryptedString: String?, callback: (String?, String?) -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        Thread(DecryptTask(alias, encryptedString, handler, callback)).start()
    }

    /**
     * Generating through the keystore provider stores the pair under the alias, and only PKCS#1
     * padding is allowed, matching the transformation used by both tasks.
     */
    private fun createKeyPair(alias: String): PublicKey {
        val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        val spec = builder.build()
        val instance = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE)
        instance.initialize(spec)
        val keyPair = instance.generateKeyPair()
        return keyPair.public
    }

    internal class DecryptTask(
        private val alias: String,
        private val encryptedText: String?,
        private val handler: Handler,
        private val callback: (String?, String?) -> Unit,
    ) : Runnable {

        override fun run() {
            // Collects diagnostic fragments, each prefixed with " | ", which are passed back as
            // the second callback value.
            var log = ""
            try {
                val keyStore = KeyStore.getInstance(KEY_STORE)
                keyStore.load(null)

                log += " | containsAlias: ${keyStore.containsAlias(alias)}"
                log += " | encryptedText is empty: ${encryptedText.isNullOrEmpty()}"

                // Decrypts only when the alias exists and there is text; otherwise the callback
                // gets null and the log so far.
                if (keyStore.containsAlias(alias) && !encryptedText.isNullOrEmpty()) {
                    val privateKey = keyStore.getKey(alias, null)
                    val cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION)
                    cipher.init(Cipher.DECRYPT_MODE, privateKey)
                    // The DEFAULT decoder also reads the NO_WRAP text produced by encryption.
                    val decodedText = String(cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT)))
                    handler.post { callback(decodedText, null) }
                } else {
                    handler.post { callback(null, log) }
                }
            } catch (e: Exception) {
                Logger2.error("decryptString exception: %s", e.message)
                log += " | exceptionMessage: ${e.message}"
                // Adds the line number of the top stack frame when the exception has one.
                e.stackTrace.firstOrNull()?.let {
                    log += " | exceptionLineNumber: ${it.lineNumber}"
                }
                handler.post { callback(null, log) }
            }
        }
    }

    internal class EncryptTask(
        private val alias: String,
        private val text: String,
        private val handler: Handler,
        private val callback: (String?) -> Unit,
    ) : Runnable {

        override fun run() {
            try {
                val keyStore = KeyStore.getInstance(KEY_STORE)
                keyStore.load(null)

                // Reuses the public key from the stored certificate, or creates the pair when the
                // alias is new.
                val publicKey: PublicKey = if (keyStore.containsAlias(alias)) {
                    val certificate = keyStore.getCertificate(alias)
                    certificate.publicKey
                } else {
                    createKeyPair(alias)
                }

                // Encrypt
                val cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // The text is encoded as UTF-8 before encryption and the cipher output is
                // Base64-encoded without line breaks.
                val encryptedText = Base64.encodeToString(cipher.doFinal(text.toByteArray(Charset.forName("UTF-8"))), Base64.NO_WRAP)
                handler.post { callback(encryptedText) }
            } catch (e: Exception) {
                // Any failure, including key creation, reaches the callback as null.
                Logger2.error("encryptString exception: %s", e.message)
                handler.post { callback(null) }
            }
        }
    }

    private const val KEY_STORE = "AndroidKeyStore"
    private const val ENCRYPTION_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
}
