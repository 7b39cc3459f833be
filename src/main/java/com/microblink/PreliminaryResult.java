package com.microblink;

/**
 * What the recognizer has read so far, before scanning is finished.
 */
public final class PreliminaryResult implements RecognizerResult {

    private final ScanResults results;
    private boolean processing;

    PreliminaryResult(ScanResults results) {
        this.results = results;
    }

    public ScanResults results() {
        return results;
    }

    /**
     * Whether a frame was still being read when this result was taken.
     */
    public boolean processing() {
        return processing;
    }

    void processing(boolean processing) {
        this.processing = processing;
    }
}
