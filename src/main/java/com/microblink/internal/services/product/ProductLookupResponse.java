package com.microblink.internal.services.product;

/**
 * Body of a product lookup; Gson reads it, and the product-intel log writes it back as JSON.
 */
public final class ProductLookupResponse {
}
