package com.quasafen.android.events;

/**
 * Posted when an account's sign-in succeeded and its scraping is to start later.
 */
public class DelayedStartEvent {
}
