package com.microblink;

/**
 * Possible web pages that Amazon scanning can encounter.
 */
enum AmazonPage {
    /**
     * Unrecognized page.
     */
    UNKNOWN,
    /**
     * Order history page.
     */
    ORDER_HISTORY,
    /**
     * On the product page.
     */
    PRODUCT,
    /**
     * Amazon login page.
     */
    LOGIN,
    /**
     * Verification Needed page encountered.
     */
    VERIFICATION_NEEDED,
    /**
     * Enter code page encountered.
     */
    ENTER_CODE
}
