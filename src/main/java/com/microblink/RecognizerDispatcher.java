package com.microblink;

import android.content.Context;

import com.microblink.internal.DiskUtils;
import com.microblink.internal.Logger;
import com.microblink.internal.MerchantCsvManager;
import com.microblink.internal.NativeRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the frames handed to it with the native recognizer, one after another, and gathers what
 * they show into the scan's results; on shutdown it hands those results over.
 */
final class RecognizerDispatcher {

    private static final String TAG = "RecognizerDispatcher";
    private static final String MERCHANT_SOURCE = "merchant_name_search";

    private final Context context;
    private final DispatcherOptions options;
    private final RecognizerCallback callback;
    private final MerchantCsvManager merchantDetector;
    private final NativeRecognizer detector;
    private final OnCompleteListener<BitmapResult> listener;
    private final String receiptId;
    private final CameraFrameQueue<BitmapResult> queue = CameraFrameQueueFactory.create(
            ReceiptSdk.continuousFrames() ? CameraFrameQueueFactory.CONTINUOUS_FRAME_QUEUE : CameraFrameQueueFactory.DEFAULT);
    private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    private final Object drainLock = new Object();

    private ExecutorService executor;
    private volatile boolean shutdown;
    private volatile boolean cancelled;
    private volatile boolean processing;

    RecognizerDispatcher(Context context, DispatcherOptions options, RecognizerCallback callback,
                         MerchantCsvManager merchantDetector, NativeRecognizer detector,
                         OnCompleteListener<BitmapResult> listener) {
        this.context = context.getApplicationContext();
        this.options = options;
        this.callback = callback;
        this.merchantDetector = merchantDetector;
        this.detector = detector;
        this.listener = listener;
        this.receiptId = Recognizer.getInstance().receiptId();
    }

    /**
     * Starts reading; frames handed over before this wait for it.
     */
    synchronized void start() {
        if (executor == null && options.async()) {
            executor = Executors.newFixedThreadPool(options.threads());
        }
        run(this::drain);
    }

    synchronized void enqueue(BitmapResult frame) {
        if (shutdown) {
            return;
        }
        queue.offer(frame);
        if (executor != null || !options.async()) {
            run(this::drain);
        }
    }

    /**
     * No more frames are taken; the ones waiting are read, then the results are handed over.
     */
    synchronized void shutdown() {
        if (shutdown) {
            return;
        }
        shutdown = true;
        if (executor == null && options.async()) {
            executor = Executors.newSingleThreadExecutor();
        }
        run(() -> {
            drain();
            if (!cancelled) {
                callback.onRecognizerDone(state(), new Media(DiskUtils.capturedFiles(context, receiptId, false)));
            }
        });
        if (executor != null) {
            executor.shutdown();
        }
    }

    boolean isShutdown() {
        return shutdown;
    }

    /**
     * Drops the waiting frames and hands nothing more over.
     */
    synchronized void cancel() {
        cancelled = true;
        shutdown = true;
        queue.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    boolean processingFrame() {
        return processing;
    }

    /**
     * What the frames read so far show.
     */
    ScanResults state() {
        StringType merchant = findMerchant();
        return new ScanResults(receiptId, Retailer.UNKNOWN, merchant, merchant != null ? MERCHANT_SOURCE : null,
                Collections.<Product>emptyList());
    }

    private void run(Runnable work) {
        if (executor != null) {
            executor.execute(work);
        } else {
            work.run();
        }
    }

    private void drain() {
        synchronized (drainLock) {
            BitmapResult frame;
            while (!cancelled && (frame = queue.poll()) != null) {
                processing = true;
                try {
                    lines.addAll(detector.read(frame.bitmap()));
                    listener.onComplete(frame);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                    callback.onRecognizerException(e);
                } finally {
                    processing = false;
                }
            }
        }
    }

    /**
     * The first known merchant name that a read line contains.
     */
    private StringType findMerchant() {
        List<String> read;
        synchronized (lines) {
            read = new ArrayList<>(lines);
        }
        if (read.isEmpty()) {
            return null;
        }
        for (List<String> row : merchantDetector.csv()) {
            String name = row.get(0).toLowerCase(Locale.US);
            for (String line : read) {
                if (!name.isEmpty() && line.toLowerCase(Locale.US).contains(name)) {
                    return new StringType(row.get(0));
                }
            }
        }
        return null;
    }
}
