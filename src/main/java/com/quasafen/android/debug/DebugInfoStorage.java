package com.quasafen.android.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest web-service calls (method, URL, status) for the debug information screen.
 */
public class DebugInfoStorage {
    private static final int MAX_ENTRIES = 50;
    private final List<String> entries = new ArrayList<>();

    public synchronized void add(String entry) {
        if (entries.size() == MAX_ENTRIES) {
            entries.remove(0);
        }
        entries.add(entry);
    }

    public synchronized List<String> getEntries() {
        return new ArrayList<>(entries);
    }
}
