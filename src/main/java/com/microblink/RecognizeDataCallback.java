package com.microblink;

/**
 * Receives the recognizer's state changes, errors and results.
 */
interface RecognizeDataCallback {
    void onProcessStateChanged(int state);

    void onRecognizerException(RecognizerException e);

    void onRecognizerResult(RecognizerResult result);
}
