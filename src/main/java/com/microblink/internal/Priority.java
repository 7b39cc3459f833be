package com.microblink.internal;

/**
 * Priority of a task on the SDK's pools; a higher one is taken first.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
