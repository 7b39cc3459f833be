/*
 * Converts an AmazonProduct into the shared Product type through the EntityMapper contract. It
 * copies identifiers, descriptions and rewards data, and it derives the quantity and the total
 * price.
 */
package com.microblink.internal.amazon;

import android.support.annotation.NonNull;

import com.microblink.EntityMapper;
import com.microblink.FloatType;
import com.microblink.Product;
import com.microblink.ScanOptions;
import com.microblink.StringType;
import com.microblink.internal.services.amazon.AmazonProduct;

public final class AmazonProductMapper implements EntityMapper<Product, AmazonProduct> {

    @NonNull
    private ScanOptions options;

    public AmazonProductMapper(@NonNull ScanOptions options) {
        this.options = options;
    }

    @Override
    @NonNull
    public final Product transform(@NonNull AmazonProduct product) {
        // A quantity of zero or below counts as 1, so the total is never zeroed or negated by a
        // missing count. For example, qty 3 at price 2.5 gives a total of 7.5, and qty 0 at 2.5
        // gives 2.5.
        int quantity = product.qty() > 0 ? product.qty() : 1;
        float unitPrice = product.price();
        float totalPrice = quantity * unitPrice;

        // The identifier, description, quantity and unit price are wrapped with a fixed confidence
        // of 100. The -1 values and nulls fill slots that are not taken from the AmazonProduct.
        return new Product(
                new StringType(product.asin(), 100.0F),
                new StringType(product.description(), 100.0F),
                new FloatType((float)quantity, 100.0F),
                new FloatType(unitPrice, 100.0F),
                null,
                totalPrice,
                -1.0F,
                -1,
                product.productName(),
                product.brand(),
                product.category(),
                product.size(),
                product.rewardsGroup(),
                product.competitorRewardsGroup(),
                product.upc(),
                product.imageUrl(),
                null,
                null,
                null,
                product.voided()
        );
    }
}
