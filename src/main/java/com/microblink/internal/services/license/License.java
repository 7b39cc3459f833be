package com.microblink.internal.services.license;

/**
 * Body of a licensee registration.
 */
public final class License {
}
