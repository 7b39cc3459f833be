package com.microblink.internal.services.license;

/**
 * The licence server's answer to a licensee registration.
 */
public final class LicenseServiceResponse {
}
