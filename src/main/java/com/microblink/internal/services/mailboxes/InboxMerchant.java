package com.microblink.internal.services.mailboxes;

/**
 * A merchant whose receipts the inbox scrape reads.
 */
public final class InboxMerchant {
}
