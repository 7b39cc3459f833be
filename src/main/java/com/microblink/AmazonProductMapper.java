/*
 * Maps a scraped product record to a Product, wrapping its ID, description, quantity and unit
 * price each with a fixed confidence of 100, and computing the line total.
 */
package com.microblink;

import android.support.annotation.NonNull;

import com.microblink.internal.services.amazon.AmazonProduct;

/**
 * Transforms {@link AmazonProduct}s into {@link Product}s.
 */
final class AmazonProductMapper implements EntityMapper<Product, AmazonProduct> {
    @Override
    @NonNull
    public final Product transform(@NonNull AmazonProduct item) {

        // Non-positive quantities become 1, so a zero or missing quantity still yields a total
        // equal to the unit price: price 2.5 with qty 0 gives total 2.5, and with qty 3 gives 7.5.
        int quantity = item.qty() <= 0? 1 : item.qty();
        float price = item.price();

        return new Product(
                new StringType(item.asin(), 100f),
                new StringType(item.description(), 100f),
                new FloatType((float) quantity, 100f),
                new FloatType(price, 100f),
                null,
                price * quantity,
                -1f,
                -1,
                item.productName(),
                item.brand(),
                item.category(),
                item.size(),
                item.rewardsGroup(),
                item.competitorRewardsGroup(),
                item.upc(),
                item.imageUrl(),
                null,
                null,
                null,
                item.voided());
    }
}
