package com.jalvibex.library.events;

/**
 * A part of the library that is started and stopped with it.
 */
public interface EventListener {
    void start();

    void stop();
}
