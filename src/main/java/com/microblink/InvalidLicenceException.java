package com.microblink;

/**
 * The SDK's licence was refused, so the recognizer may not run.
 */
public class InvalidLicenceException extends RuntimeException {

    public InvalidLicenceException(String message) {
        super(message);
    }
}
