package com.quasafen.android.model.points;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One line of the points history: points earned (positive value) or spent (negative value). Some
 * spent lines carry a key that activates what was redeemed.
 */
public class PointItem {
    @SerializedName("Title")
    private String title;

    @SerializedName("Date")
    private Date date;

    @SerializedName("Value")
    private int value;

    @SerializedName("ActivationKey")
    private String activationKey;

    @SerializedName("Activated")
    private boolean activated;

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    public String getActivationKey() {
        return activationKey;
    }

    public boolean isActivated() {
        return activated;
    }
}
