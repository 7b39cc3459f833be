package com.microblink;

/**
 * Token the SDK's server gives a licensee; HeaderInterceptor sends it as the Api-Token and uid
 * headers.
 */
public final class AccessToken {

    private final String token;
    private final String uid;

    public AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String token() {
        return token;
    }

    public String uid() {
        return uid;
    }
}
