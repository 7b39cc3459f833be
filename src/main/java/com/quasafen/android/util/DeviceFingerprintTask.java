package com.quasafen.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Computes the device fingerprint that anti-abuse checks ask for (sent as the request's BlackBox):
 * a SHA-256 digest of the device's stable facts, Base64 encoded. It runs off the main thread and
 * hands the value to the callback on the main thread.
 */
public class DeviceFingerprintTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface ResultCallback {
        void onResult(String value);
    }

    private final Context context;
    private final ResultCallback callback;

    public DeviceFingerprintTask(Context context, ResultCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String value = compute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(value);
                    }
                });
            }
        });
    }

    String compute() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String facts = Build.MANUFACTURER + '|' + Build.BRAND + '|' + Build.MODEL + '|' + Build.DEVICE + '|'
                + Build.FINGERPRINT + '|' + Build.VERSION.SDK_INT + '|'
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + '|'
                + metrics.widthPixels + 'x' + metrics.heightPixels + '|' + metrics.densityDpi + '|'
                + TimeZone.getDefault().getID() + '|' + Locale.getDefault();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(facts.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
