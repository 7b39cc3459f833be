package com.microblink.internal.services.ip;

/**
 * Body of an IP location lookup.
 */
public final class LocationResult {
}
