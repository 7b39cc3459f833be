package com.microblink.internal.services.receipt;

/**
 * One of the product_receipts records the server answers a receipt summary with.
 */
public final class Product {
}
