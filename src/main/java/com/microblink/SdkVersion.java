package com.microblink;

/**
 * Version of this SDK, sent with each receipt summary.
 */
public final class SdkVersion {

    private static final String VERSION_NAME = "1.0.0";

    private SdkVersion() {
    }

    public static String versionName() {
        return VERSION_NAME;
    }
}
