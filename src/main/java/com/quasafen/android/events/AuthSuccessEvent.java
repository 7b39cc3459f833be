package com.quasafen.android.events;

/**
 * Posted when the user signed in or linked an account; initialDiscovery tells whether it was the
 * account's first discovery.
 */
public class AuthSuccessEvent {
    public final boolean initialDiscovery;

    public AuthSuccessEvent(boolean initialDiscovery) {
        this.initialDiscovery = initialDiscovery;
    }
}
