package com.microblink.internal.services.amazon;

/**
 * A product of a store order, as Gson reads it.
 */
public final class AmazonProduct {
    private int qty;
    private float price;
    private String asin;
    private String description;
    private String productName;
    private String brand;
    private String category;
    private String size;
    private String rewardsGroup;
    private String competitorRewardsGroup;
    private String upc;
    private String imageUrl;
    private boolean voided;

    public int qty() {
        return qty;
    }

    public float price() {
        return price;
    }

    public String asin() {
        return asin;
    }

    public String description() {
        return description;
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

    public String rewardsGroup() {
        return rewardsGroup;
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

    public boolean voided() {
        return voided;
    }
}
