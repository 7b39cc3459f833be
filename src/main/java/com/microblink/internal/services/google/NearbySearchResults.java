package com.microblink.internal.services.google;

/**
 * Body of a places nearby search.
 */
public final class NearbySearchResults {
}
