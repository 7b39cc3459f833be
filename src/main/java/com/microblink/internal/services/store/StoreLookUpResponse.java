package com.microblink.internal.services.store;

import com.google.gson.annotations.SerializedName;

/**
 * The store the SDK's server found for a lookup, named with the keys the receipt summary sends
 * the same facts under.
 */
public final class StoreLookUpResponse {
    @SerializedName("banner_id")
    int bannerId;
    @SerializedName("merchant_name")
    String merchantName;
    @SerializedName("google_place_id")
    String googlePlaceId;
    @SerializedName("yelp_place_id")
    String yelpPlaceId;

    public int bannerId() {
        return bannerId;
    }

    public String merchantName() {
        return merchantName;
    }

    public String googlePlaceId() {
        return googlePlaceId;
    }

    public String yelpPlaceId() {
        return yelpPlaceId;
    }
}
