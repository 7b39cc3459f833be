package com.quasafen.android.events;

import com.quasafen.android.model.EmailAddress;

/**
 * Posted when the OAuth sign-in of an e-mail account failed; address is the address being
 * connected (null when the flow did not name one).
 */
public class AuthFailureEvent {
    public final EmailAddress address;

    public AuthFailureEvent(EmailAddress address) {
        this.address = address;
    }
}
