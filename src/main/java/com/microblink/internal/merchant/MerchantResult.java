package com.microblink.internal.merchant;

/**
 * A merchant found for a receipt, with where it was found (its source).
 */
public final class MerchantResult {
    public int bannerId;
    public String name;
    public String googlePlaceId;
    public String yelpId;
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public String merchantSource() {
        return source;
    }

    @Override
    public String toString() {
        return "MerchantResult{bannerId=" + bannerId + ", name='" + name + "', googlePlaceId='"
                + googlePlaceId + "', yelpId='" + yelpId + "', source='" + source + "'}";
    }
}
