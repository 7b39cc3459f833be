/*
 * Lazily creates one shared Otto Bus and returns it to every caller.
 */
package com.quasafen.android.util;

import com.squareup.otto.Bus;

public class BusProvider {
    private static Bus bus;
    
    public static Bus getBus() {
        if (bus == null) { bus = new Bus(); }
        return bus;
    }
}
