package com.microblink;

/**
 * A result the recognizer reports while it runs.
 */
public interface RecognizerResult {
}
