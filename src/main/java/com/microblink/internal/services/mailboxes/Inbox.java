package com.microblink.internal.services.mailboxes;

/**
 * A mailbox receipt record, as the inbox scrape answers.
 */
public final class Inbox {
}
