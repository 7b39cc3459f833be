package com.microblink;

/**
 * Events of a recognizer run.
 */
public interface RecognizerCallback {
    void onRecognizerDone(ScanResults results, Media media);

    void onRecognizerException(Throwable e);

    void onRecognizerResultsChanged(RecognizerResult result);
}
