package com.quasafen.android;

import java.io.IOException;

import stubs.backend.StubBackend;

/**
 * The stub backend the tests run against: started on a free localhost port with the app's base
 * URL setting pointed at it (before the application is made, in @BeforeClass), and stopped again.
 */
public final class TestBackend {

    public static StubBackend start() throws IOException {
        StubBackend backend = new StubBackend();
        backend.start(0);
        System.setProperty(RPApplication.API_BASE_URL, backend.baseUrl());
        return backend;
    }

    public static void stop(StubBackend backend) {
        backend.stop();
        System.clearProperty(RPApplication.API_BASE_URL);
    }

    private TestBackend() {
    }
}
