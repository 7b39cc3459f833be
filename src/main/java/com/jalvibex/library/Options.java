package com.jalvibex.library;

/**
 * Library settings. Network monitoring (the page's AJAX script) is off unless turned on.
 */
public class Options {

    private volatile boolean networkMonitoringEnabled;

    public boolean isNetworkMonitoringEnabled() {
        return networkMonitoringEnabled;
    }

    public void setNetworkMonitoringEnabled(boolean enabled) {
        networkMonitoringEnabled = enabled;
    }
}
