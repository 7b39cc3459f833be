package com.microblink;

/**
 * A coupon line of a receipt, with the index of the product it applies to.
 */
public final class Coupon {

    private final StringType sku;
    private final StringType description;
    private final float amount;
    private final int relatedProductIndex;
    private final CouponType type;

    public Coupon(StringType sku, StringType description, float amount, int relatedProductIndex,
                  CouponType type) {
        this.sku = sku;
        this.description = description;
        this.amount = amount;
        this.relatedProductIndex = relatedProductIndex;
        this.type = type;
    }

    public StringType sku() {
        return sku;
    }

    public StringType description() {
        return description;
    }

    public float amount() {
        return amount;
    }

    public int relatedProductIndex() {
        return relatedProductIndex;
    }

    public CouponType type() {
        return type;
    }
}
