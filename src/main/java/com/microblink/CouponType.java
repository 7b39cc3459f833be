package com.microblink;

/**
 * Kind of a coupon as the recognizer names it; sent as that name.
 */
public final class CouponType {

    private final String name;

    public CouponType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
