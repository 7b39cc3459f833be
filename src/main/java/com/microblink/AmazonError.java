package com.microblink;

/**
 * Amazon specific error codes used for detecting and reporting errors.
 */
public enum AmazonError {
    /**
     * No errors during scanning.
     */
    NONE,
    /**
     * Verification needed during scanning of Amazon.
     */
    VERIFICATION_NEEDED,
    /**
     * Error during parsing of the Amazon web page.
     */
    PARSING,
    /**
     * Error caused by invalid password.
     */
    INVALID_PASSWORD,
    /**
     * Error caused by invalid email.
     */
    INVALID_EMAIL,
    /**
     * Missing username or password.
     */
    NO_CREDENTIALS
}
