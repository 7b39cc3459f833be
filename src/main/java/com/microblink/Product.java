package com.microblink;

/**
 * A product line of a receipt.
 */
public final class Product {

    private final StringType productNumber;
    private final StringType description;
    private final FloatType quantity;
    private final FloatType unitPrice;
    private final StringType unitOfMeasure;
    private final float totalPrice;
    private final float fullPrice;
    private final String productName;
    private final String brand;
    private final String category;
    private final String size;
    private final String rewardsGroup;
    private final String competitorRewardsGroup;
    private final String upc;
    private final String imageUrl;
    private final boolean voided;

    /**
     * fullPrice is -1 when the regular price is not known. The int after it and the three values
     * after imageUrl are the recognizer's own; the store-order mappers pass -1 and nulls, and
     * nothing here reads them, so they are not kept.
     */
    public Product(StringType productNumber, StringType description, FloatType quantity,
                   FloatType unitPrice, StringType unitOfMeasure, float totalPrice, float fullPrice,
                   int line, String productName, String brand, String category, String size,
                   String rewardsGroup, String competitorRewardsGroup, String upc, String imageUrl,
                   Object extra1, Object extra2, Object extra3, boolean voided) {
        this.productNumber = productNumber;
        this.description = description;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.unitOfMeasure = unitOfMeasure;
        this.totalPrice = totalPrice;
        this.fullPrice = fullPrice;
        this.productName = productName;
        this.brand = brand;
        this.category = category;
        this.size = size;
        this.rewardsGroup = rewardsGroup;
        this.competitorRewardsGroup = competitorRewardsGroup;
        this.upc = upc;
        this.imageUrl = imageUrl;
        this.voided = voided;
    }

    public StringType productNumber() {
        return productNumber;
    }

    public FloatType quantity() {
        return quantity;
    }

    public FloatType unitPrice() {
        return unitPrice;
    }

    public StringType unitOfMeasure() {
        return unitOfMeasure;
    }

    /**
     * The price paid for the line.
     */
    public float totalPrice() {
        return totalPrice;
    }

    /**
     * The regular price of the line, -1 when not known.
     */
    public float fullPrice() {
        return fullPrice;
    }

    public String productName() {
        return productName;
    }

    public String brand() {
        return brand;
    }

    public String category() {
        return category;
    }

    public String size() {
        return size;
    }

    public String competitorRewardsGroup() {
        return competitorRewardsGroup;
    }

    public String upc() {
        return upc;
    }

    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "Product{productNumber=" + productNumber + ", description=" + description
                + ", quantity=" + quantity + ", unitPrice=" + unitPrice + ", totalPrice=" + totalPrice
                + ", productName='" + productName + "', upc='" + upc + "', voided=" + voided + '}';
    }
}
