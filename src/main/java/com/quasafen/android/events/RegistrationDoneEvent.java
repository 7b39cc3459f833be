package com.quasafen.android.events;

/**
 * Posted when the registration flow has finished.
 */
public class RegistrationDoneEvent {
}
