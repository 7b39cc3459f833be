/*
 * Turns a subclass's status text into a success flag by a case-insensitive match.
 */
package com.quasafen.android.net;

public abstract class ApiResponse {
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(getStatusText());
    }

    public abstract String getStatusText();
}
