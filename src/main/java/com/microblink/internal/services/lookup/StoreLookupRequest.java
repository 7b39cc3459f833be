package com.microblink.internal.services.lookup;

/**
 * A store lookup: the phone number read from a receipt and the banner it belongs to.
 */
public final class StoreLookupRequest {

    private final String phone;
    private final int bannerId;

    public StoreLookupRequest(String phone, int bannerId) {
        this.phone = phone;
        this.bannerId = bannerId;
    }

    public String phone() {
        return phone;
    }

    public int bannerId() {
        return bannerId;
    }

    @Override
    public String toString() {
        return "StoreLookupRequest{phone='" + phone + "', bannerId=" + bannerId + '}';
    }
}
