package com.microblink.internal.services;

/**
 * Base of the bodies the SDK's server answers with.
 */
public class ServiceResponse {
}
