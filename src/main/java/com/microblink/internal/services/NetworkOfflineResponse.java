package com.microblink.internal.services;

import com.google.gson.annotations.SerializedName;

/**
 * Body NetworkOfflineInterceptor answers with when the SDK may not use the network.
 */
public final class NetworkOfflineResponse {
    @SerializedName("error")
    private final String error = "network offline";
}
