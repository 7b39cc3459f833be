package com.quasafen.android.model;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.homepage.HomeItem;

/**
 * The promo card of the init data. Status: 1 rewards, 2 web-shop account, 3 locked, 4 offer,
 * 5 refer a friend.
 */
public class PromoCard implements HomeItem {
    @SerializedName("Title")
    private String title;

    @SerializedName("Message")
    private String message;

    @SerializedName("ButtonText")
    private String buttonText;

    @SerializedName("Status")
    private int status;

    @SerializedName("Active")
    private boolean active;

    @SerializedName("SweepsPending")
    private boolean sweepsPending;

    @SerializedName("RewardsChecked")
    private boolean rewardsChecked;

    @SerializedName("RewardID")
    private Integer rewardId;

    @SerializedName("OfferUrl")
    private String offerUrl;

    @SerializedName("OfferFallbackUrl")
    private String offerFallbackUrl;

    private transient boolean activated;
    private transient boolean cardLinked;

    @Override
    public int type() {
        return PunchModel.TYPE_PROMO;
    }

    public String title() {
        return title;
    }

    public String message() {
        return message;
    }

    public String buttonText() {
        return buttonText;
    }

    public int status() {
        return status;
    }

    public boolean isActive() {
        return active;
    }

    public boolean sweepsPending() {
        return sweepsPending;
    }

    public boolean rewardsChecked() {
        return rewardsChecked;
    }

    public Integer rewardId() {
        return rewardId;
    }

    public String offerUrl() {
        return offerUrl;
    }

    public String offerFallbackUrl() {
        return offerFallbackUrl;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setCardLinked(boolean cardLinked) {
        this.cardLinked = cardLinked;
    }
}
