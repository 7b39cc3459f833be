package com.jalvibex.library.hiddenviews;

/**
 * Tells whether a capture window is open: while the state is true, and for WINDOW_MS after the
 * gate's edge. For OnTrue the edge is a true signal or state; for OnFalse it is the state turning
 * false (or a false signal), so the window closes WINDOW_MS after the state ends.
 */
class ThrottleGate {

    enum Mode { OnFalse, OnTrue }

    static final long WINDOW_MS = 600;

    private final Mode mode;
    private boolean state;
    private long edgeTime = -1;

    ThrottleGate(Mode mode) {
        this.mode = mode;
    }

    void setState(boolean state) {
        if (this.state != state) {
            this.state = state;
            signal(state);
        }
    }

    /**
     * A momentary event; only a value matching the gate's mode opens it.
     */
    void signal(boolean value) {
        if (value == (mode == Mode.OnTrue)) {
            edgeTime = System.currentTimeMillis();
        }
    }

    boolean isOpen(long timestamp) {
        return state || (edgeTime >= 0 && timestamp >= edgeTime && timestamp - edgeTime <= WINDOW_MS);
    }
}
