package com.microblink.internal.services.yelp;

/**
 * Body of a business lookup by phone.
 */
public final class YelpBusinessLookupResponse {
}
