package com.microblink.internal.services.google;

/**
 * Body of a places text search.
 */
public final class GoogleLookupResponse {
}
