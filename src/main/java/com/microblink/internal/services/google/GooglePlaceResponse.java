package com.microblink.internal.services.google;

/**
 * Body of a place details lookup.
 */
public final class GooglePlaceResponse {
}
