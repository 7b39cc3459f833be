package com.microblink;

/**
 * The media the recognizer kept of a scan, handed over with its results.
 */
public final class Media {
}
