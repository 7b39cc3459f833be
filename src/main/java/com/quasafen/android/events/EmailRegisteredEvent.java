package com.quasafen.android.events;

/**
 * Posted when an e-mail address was registered; registered tells whether it worked.
 */
public class EmailRegisteredEvent {
    public final boolean registered;

    public EmailRegisteredEvent(boolean registered) {
        this.registered = registered;
    }
}
