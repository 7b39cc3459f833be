package com.quasafen.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the device fingerprint ("BlackBox") sent with a registration: a digest of the device's
 * facts (maker, model, system build, screen, Android id). The result reaches the callback on the
 * main thread.
 */
public class DeviceFingerprintTask {

    public interface ResultCallback {
        void onResult(String deviceFingerprint);
    }

    private final Context context;
    private final ResultCallback callback;

    public DeviceFingerprintTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Throws IllegalStateException without a context.
     */
    public void execute() {
        if (context == null) {
            throw new IllegalStateException("No context to read the device from");
        }
        final String fingerprint = build();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(fingerprint);
            }
        });
    }

    private String build() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String facts = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|"
                + context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels + "|" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(facts.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
