package com.microblink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media the recognizer kept of a scan, handed over with its results: the frames it stored.
 */
public final class Media {

    private final List<File> items;

    Media(List<File> items) {
        this.items = new ArrayList<>(items);
    }

    public List<File> items() {
        return items;
    }
}
