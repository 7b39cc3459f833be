package com.microblink.internal.services.linux;

import com.google.gson.annotations.SerializedName;

/**
 * The remote recognizer's answer; error is set when it failed.
 */
public final class LinuxResponse {

    @SerializedName("error")
    private final String error;

    public LinuxResponse(String error) {
        this.error = error;
    }

    public String error() {
        return error;
    }
}
