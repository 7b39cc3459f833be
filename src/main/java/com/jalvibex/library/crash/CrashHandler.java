/*
 * Captures uncaught exceptions, filters them and hands the rest to a listener as CrashInfo, then
 * chains to the default handler that was there before. The constructor installs an UncaughtHandler
 * process-wide unless one is already installed. onCrash sends explicitly reported errors down the
 * same path. Signatures of crashes to suppress are loaded lazily from the library's storage,
 * extended by addSignatures and saved back, all under one lock.
 */
package com.jalvibex.library.crash;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.util.CollectionUtils;
import com.jalvibex.library.util.Logger2;
import com.jalvibex.library.util.StringUtils;

import java.util.ArrayList;

public class CrashHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();

    private volatile UncaughtHandler handler;
    private volatile CrashListener listener;
    private final Object lock = new Object();
    private CrashSignatures signatures;

    public interface CrashListener {
        void onCrash(CrashInfo crash);
    }

    public CrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When another UncaughtHandler is already the default, this one is not installed and
        // copies that handler's predecessor. Chaining then skips the other instance's reporting,
        // so the crash is not reported through both.
        if (!(current instanceof UncaughtHandler)) {
            handler = new UncaughtHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        } else {
            handler = new UncaughtHandler();
            handler.defaultHandler = ((UncaughtHandler) current).defaultHandler;
        }
    }

    /**
     * With callSystemHandler false, the error is only reported and is not passed on to the prior
     * default handler.
     */
    public void onCrash(Thread t, Throwable e, boolean callSystemHandler) {
        handler.handle(t, e, callSystemHandler);
    }

    public void setListener(CrashListener crashListener) {
        this.listener = crashListener;
    }

    private CrashSignatures getSignatures() {
        synchronized (lock) {
            loadSignatures();
        }
        return signatures;
    }

    public void addSignatures(ArrayList<String> signatures) {
        if (CollectionUtils.isNullOrEmpty(signatures)) {
            return;
        }

        synchronized (lock) {
            loadSignatures();
            // The whole set is persisted after each addition, and the HashSet drops duplicates.
            this.signatures.signatures.addAll(signatures);
            LibraryCore.getInstance().getStorage().saveCrashSignatures(this.signatures);
        }
    }

    private void loadSignatures() {
        if (this.signatures == null) {
            this.signatures = LibraryCore.getInstance().getStorage().loadCrashSignatures();
            // Storage returning null starts an empty set, so the field is never null after
            // loading.
            if (this.signatures == null) {
                this.signatures = new CrashSignatures();
            }
        }
    }

    private class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler;

        public UncaughtHandler() {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            handle(t, e, true);
        }

        public void handle(Thread t, Throwable e, boolean callSystemHandler) {
            report(t, e);
            if (callSystemHandler && defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }

        private void report(Thread t, Throwable error) {
            if (listener == null) {
                return;
            }

            try {
                CrashInfo crash = new CrashInfo(t, error, false);
                if (!StringUtils.isNullOrEmpty(crash.exception.name)) {
                    if (crash.exception.name.contains("JavaProxyThrowable")) {
                        Logger2.log(TAG, "Got JavaProxyThrowable. Ignoring.", true);
                        return;
                    }
                    if (crash.exception.name.contains("react.common.JavascriptException")) {
                        Logger2.log(TAG, "Got JavascriptException. Ignoring.", true);
                        return;
                    }
                }

                // A crash is dropped when every one of its signatures is stored. containsAll with
                // an empty collection is true, so a crash without signatures is dropped as well.
                if (getSignatures().signatures.containsAll(crash.signatures)) {
                    Logger2.log(TAG, "Got crash from black list", true);
                    return;
                }

                // The timestamp is set only for crashes that pass every filter, just before
                // delivery.
                crash.timestamp = System.currentTimeMillis();
                listener.onCrash(crash);
            } catch (Exception | OutOfMemoryError e) {
                Logger2.error(TAG, "Failed to handle crash", e);
            }
        }
    }
}
