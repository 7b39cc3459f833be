package com.quasafen.android.model.rewards;

import com.google.gson.annotations.SerializedName;

/**
 * A call to action under a category. The category id is the unlock action (1 register, 2 survey,
 * 3 connect e-mail, 4 connect the web shop); the value is the survey's URL.
 */
public class RewardButton {
    @SerializedName("Label")
    private String label;

    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("Value")
    private String value;

    public String getLabel() {
        return label;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getValue() {
        return value;
    }
}
