package com.microblink.internal.services.amazon;

import java.util.ArrayList;
import java.util.List;

/**
 * An order read from a store-order page, with its products.
 */
public final class AmazonOrder {

    private List<AmazonProduct> products;

    public AmazonOrder() {
    }

    /**
     * Copies the product list; the products themselves are shared.
     */
    public AmazonOrder(AmazonOrder other) {
        products = other.products != null ? new ArrayList<>(other.products) : null;
    }

    @Override
    public String toString() {
        return "AmazonOrder{products=" + products + '}';
    }
}
