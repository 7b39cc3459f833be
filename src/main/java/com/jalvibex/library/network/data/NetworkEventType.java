package com.jalvibex.library.network.data;

/**
 * The stage of a page request: Before when it starts, Complete when it finished.
 */
public enum NetworkEventType {
    Before,
    Complete
}
