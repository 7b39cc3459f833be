package com.microblink.internal.services.receipt;

/**
 * The receipt_image record the server answers an image upload with.
 */
public final class Image {
}
