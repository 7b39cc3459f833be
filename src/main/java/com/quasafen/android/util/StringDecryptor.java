/*
 * Decrypts a Base64 RSA ciphertext with a private key from the Android Keystore on a new
 * background thread and delivers the result on the main thread. Each call posts exactly one
 * onResult. On success it passes the UTF-8 plaintext and null details. On failure it passes null
 * and an errorDetails string that describes the keystore and input state and any exception. The
 * callback must not be null, since it is called without a check on the main looper.
 */
package com.quasafen.android.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import logging.core.Logger2;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class StringDecryptor {
    public interface DecryptCallback {
        void onResult(String decrypted, String errorDetails);
    }
    
    public static void decryptString(final String alias, final String encryptedText, final DecryptCallback callback) {
        // Created on the calling thread but bound to the main looper, so results reach the UI
        // thread whichever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorDetails = "";
                try {
                    final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // AndroidKeyStore is initialised with load(null); it takes no stream or
                    // password.
                    keyStore.load(null);
                    
                    // The details are built before the check so the early-failure path can say
                    // which condition failed, e.g. " | containsAlias: false | encryptedText is
                    // empty: false".
                    errorDetails += " | containsAlias: " + keyStore.containsAlias(alias);
                    errorDetails += " | encryptedText is empty: " + TextUtils.isEmpty(encryptedText);
                    
                    if (!keyStore.containsAlias(alias)
                            || TextUtils.isEmpty(encryptedText)) {
                        Logger2.error("Decryption state error: key alias not found or encrypted text is empty");
                        // Copied into a final local because the anonymous Runnable can capture
                        // only final variables, and errorDetails is reassigned.
                        final String errorDetails1 = errorDetails;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(null, errorDetails1);
                            }
                        });
                        return;
                    }
                    
                    // Passing null means no protection parameters; the cast throws
                    // ClassCastException if the alias holds a different kind of entry, and the
                    // catch below reports it.
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore
                            .getEntry(alias, null);
                    PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                    Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    output.init(Cipher.DECRYPT_MODE, privateKey);
                    
                    // CipherInputStream runs the decoded bytes through the cipher and yields
                    // plaintext as it is read; reading until -1 collects the whole result.
                    CipherInputStream ciphertextInputStream = new CipherInputStream(
                            new ByteArrayInputStream(Base64.decode(encryptedText, Base64.DEFAULT)), output);
                    
                    ArrayList<Byte> values = new ArrayList<>();
                    int nextByte;
                    while ((nextByte = ciphertextInputStream.read()) != -1) {
                        values.add((byte) nextByte);
                    }
                    
                    // Unboxes the collected bytes into a plain array for the String constructor.
                    byte[] bytes = new byte[values.size()];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = values.get(i);
                    }
                    
                    final String decrypted = new String(bytes, 0, bytes.length, "UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(decrypted, null);
                        }
                    });
                    
                } catch (Exception e) {
                    
                    Logger2.error("decryptString exception: %s", e.getMessage());
                    // Appends the exception message and, if there is a stack trace, the source
                    // line of its top frame, to whatever details were already gathered; if
                    // getInstance or load fails, only these exception parts are present.
                    errorDetails += " | exceptionMessage: " + e.getMessage();
                    StackTraceElement[] stackTrace = e.getStackTrace();
                    if (stackTrace != null && stackTrace.length != 0) {
                        errorDetails += " | exceptionLineNumber: " + stackTrace[0].getLineNumber();
                    }
                    
                    final String errorDetails1 = errorDetails;
                    
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(null, errorDetails1);
                        }
                    });
                }
            }
        }).start();
    }
}
