package com.microblink;

import android.content.Context;

import com.microblink.internal.EdgeDetectionProcessor;
import com.microblink.internal.MerchantCsvManager;
import com.microblink.internal.NativeRecognizer;

import java.util.UUID;

/**
 * The receipt recognizer: it runs only under an accepted licence, and reads frames through the
 * native recognizer.
 */
public class Recognizer {

    private static Recognizer instance = new Recognizer();

    private String receiptId;
    private EdgeDetectionProcessor edgeDetection;
    private NativeRecognizer detector;

    protected Recognizer() {
    }

    public static Recognizer getInstance() {
        return instance;
    }

    /**
     * Starts a scan with the given options.
     *
     * @throws InvalidLicenceException when the SDK holds no accepted licence
     */
    public void initialize(ScanOptions options) {
        if (!ReceiptSdk.isInitialized()) {
            throw new InvalidLicenceException("The SDK holds no accepted licence; the recognizer may not run.");
        }
        start(options);
    }

    /**
     * Starts the scan: a new receipt id, and edge detection when the options ask for it.
     */
    protected final void start(ScanOptions options) {
        receiptId = UUID.randomUUID().toString();
        edgeDetection = options.detectEdges() ? new EdgeDetectionProcessor() : null;
        detector = new NativeRecognizer();
    }

    /**
     * Id of the receipt being scanned; null when no scan runs.
     */
    public String receiptId() {
        return receiptId;
    }

    public EdgeDetectionProcessor edgeDetection() {
        return edgeDetection;
    }

    /**
     * The merchant names a receipt's lines are matched against.
     */
    public MerchantCsvManager merchantDetector() {
        return MerchantCsvManager.getInstance(ReceiptSdk.applicationContext());
    }

    /**
     * The native recognizer that reads a frame's lines.
     */
    public NativeRecognizer detector() {
        return detector;
    }

    /**
     * Hands what has been read so far to the callback as a {@link PreliminaryResult}.
     */
    public void preliminaryResults(Context context, ScanResults state, RecognizerCallback callback) {
        callback.onRecognizerResultsChanged(new PreliminaryResult(state));
    }

    public void terminate() {
        receiptId = null;
        edgeDetection = null;
        detector = null;
    }
}
