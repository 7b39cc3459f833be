package com.microblink;

/**
 * The recognizer could not start or read a frame.
 */
public class RecognizerException extends RuntimeException {

    public RecognizerException(String message) {
        super(message);
    }
}
