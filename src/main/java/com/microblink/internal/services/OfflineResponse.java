package com.microblink.internal.services;

import com.google.gson.annotations.SerializedName;

/**
 * Body OfflineInterceptor answers with while the SDK is offline.
 */
public final class OfflineResponse {
    @SerializedName("offline")
    private final boolean offline = true;
}
