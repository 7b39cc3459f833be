package com.quasafen.android.util;

/**
 * The app-wide services object that RPApplication hands to fragments; it holds nothing yet.
 */
public class AppServices {
}
