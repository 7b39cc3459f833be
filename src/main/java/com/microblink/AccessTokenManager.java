package com.microblink;

import android.support.annotation.Nullable;

/**
 * Holds the access token of the current licensee. A token comes only with an accepted licence;
 * until then (and the licence check refuses every key here) there is none, and requests go out
 * without the auth headers.
 */
public final class AccessTokenManager {

    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    private volatile AccessToken accessToken;

    private AccessTokenManager() {
    }

    public static AccessTokenManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public AccessToken currentAccessToken() {
        return accessToken;
    }
}
